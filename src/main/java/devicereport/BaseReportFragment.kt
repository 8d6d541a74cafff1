package devicereport

import app.box.settings.BaseFragment

/**
 * The base page of every card on the device report page: each card is a page of its own, added by
 * DeviceReportDetailsFragment to its reports container, and reads the device id argument.
 */
abstract class BaseReportFragment : BaseFragment()
