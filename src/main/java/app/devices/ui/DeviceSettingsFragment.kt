/*
 * Shows and edits the settings of one device through a view model built from the device id
 * argument, and fills the name, profile, network and switch sections once the load state reports
 * Done. Edits flow back into the view model through text watchers, switch listeners and the port
 * rule list. The save menu action either only highlights fields or sends analytics and observes
 * the save result, leaving the screen on success. Both back press and the save action check
 * hasPendingChanges, so unsaved edits raise a discard dialog first. onCreateView must assign
 * bindingRef before binding is read, and onViewCreated creates the rule adapter before the load
 * can reach bindSwitches.
 */
package app.devices.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.binding.ContentBinding
import app.box.settings.BaseFragment
import app.box.settings.DeviceDetailsFragment
import app.common2.DeviceInfo
import app.common2.ImageViewUtils
import app.common2.LoadState
import app.common2.Logger
import app.common2.ObjectCallback
import app.common2.Outcome
import app.common2.hideView
import app.common2.isNotNullOrEmpty
import app.common2.showView
import app.device3.PortFwdRule
import app.devices.list.ImageLoader
import app.devices.list.ProfileManager
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.ToolbarManager

/**
 * Also serves as the ImageLoader callback: bindDeviceIcon passes this fragment to
 * ImageLoader.load, and the result arrives in onImageLoaded.
 */
class DeviceSettingsFragment : BaseFragment(), ImageLoader.ImageCallback {
    /**
     * Created lazily on first access, through a factory that is keyed by the device id argument;
     * if the argument is absent, the factory is given an empty id.
     */
    private val viewModel by viewModels<DeviceSettingsViewModel> {
        val deviceId = arguments?.getString(DEVICE_ID_ARG) ?: ""
        DeviceSettingsViewModel.DeviceSettingsViewModelFactory(deviceId)
    }

    /**
     * Casts bindingRef again on every access, so it can only be used after onCreateView has
     * assigned it.
     */
    private val binding get() = bindingRef as ContentBinding
    /**
     * Assigned in onViewCreated; removeListener and bindSwitches both call replaceRules on it, so
     * neither may run before that.
     */
    private lateinit var portFwdRulesAdapter: PortRuleAdapter

    /**
     * Saved rules are kept in the list with isShouldRemove set and isSaved cleared, while unsaved
     * rules are deleted outright. Example: for [A saved, B new], removing A leaves [A flagged, B],
     * and the adapter shows only [B].
     */
    private val removeListener = object : ObjectCallback {
        override fun onValue(item: Any) {
            if (item is PortFwdRule) {
                AdobeAnalytics.trackAction("DeviceDetailsNetworkSettingsRemovePort", "app:central:devices:details:edit")
                val rules = viewModel.windowsAccounts

                if (item.isSaved) {
                    // find returns the first rule equal to item; if none matches, nothing is
                    // flagged.
                    rules.find { rule -> rule == item }?.apply {
                        isShouldRemove = true
                        setIsSaved(false) // invalidate the rule.
                    }
                } else {
                    rules.remove(item)
                }

                portFwdRulesAdapter.replaceRules(rules.filter { rule ->
                    !rule.isShouldRemove
                })
            }
        }
    }

    /**
     * Keeps primaryStatus in step with the name field on every edit and refreshes the length
     * counter shown under it.
     */
    private val countTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val newValue = s.toString()
            viewModel.primaryStatus?.value = newValue
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing to do here.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            context?.run {
                // Example: typing "Office" shows a count of 6 against the maximum from the
                // com_name_max_length integer resource; the update is skipped while the fragment
                // has no context.
                binding.textSummary.text =
                    getString(R.string.com_device_name_count, s?.length ?: 0, this@DeviceSettingsFragment.resources.getInteger(R.integer.com_name_max_length))
            }
        }
    }

    /**
     * Treats buildHeaderText() as a fixed prefix of the address field. Any edit that removes the
     * prefix puts it back and clears the display value; otherwise, the numeric tail is pushed into
     * the view model.
     */
    private val ipTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val currentText = s.toString()
            if (currentText.contains(viewModel.buildHeaderText())) {
                if (currentText.indexOf(" . ") != currentText.length - 1) {
                    // Takes everything after the last " . " (the address part typed after the
                    // prefix). displayValue changes only when that text parses as an integer.
                    val port = currentText.substring(currentText.lastIndexOf(" . ") + 3)
                    port.toIntOrNull()?.run {
                        viewModel.setDisplayValue(toString())
                    }
                }
            } else {
                // This setText calls afterTextChanged again. Because the text now contains the
                // prefix, that nested call takes the first branch instead of looping.
                binding.inputFirst.setText(viewModel.buildHeaderText())
                // Moves the cursor to the end, so further typing lands after the restored prefix.
                Selection.setSelection(binding.inputFirst.text, binding.inputFirst.text.length)
                viewModel.setDisplayValue("")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing to do here
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // nothing to do here
        }
    }

    /**
     * Restricts the address field to at most four groups of 1 to 3 digits joined by " . ". It
     * returns null to accept the typed characters, "" to drop them, or a replacement string.
     */
    private class PortInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // start >= end means nothing is being inserted (a deletion), which is accepted with
            // null, so deletions are never blocked.
            if (start < end) {
                // Builds the text the field would hold if the insertion went through, by splicing
                // the new characters between the untouched prefix and postfix of dest.
                val prefix = dest.toString().substring(0, dstart)
                val postfix = dest.toString().substring(dend)
                val output = prefix + source?.subSequence(start, end) + postfix
                // A trailing separator is allowed, so "10 . " and "10 . 2" match, but "10.2" or a
                // fifth group fails and the insertion is dropped.
                if (output.matches(Regex("^\\d{1,3}(( \\. )(\\d{1,3}(( \\. )(\\d{1,3}(( \\. )(\\d{1,3})?)?)?)?)?)?"))) {
                    // secondary input part should not contain values > 255
                    val parts = output.split(" . ").toTypedArray()
                    for (i in parts.indices) {
                        if (parts[i].isNotEmpty()) {
                            val value = parts[i].toInt()
                            // Example: a group reading "300" rejects the keystroke that would
                            // produce it.
                            if (value > 255) {
                                return ""
                            } else if (i == parts.size - 1 && (i < 3)) {
                                // If one more digit would surely exceed 255, the separator is
                                // appended for the user. Example: "19" then "2" gives 192, and
                                // 1920 > 255, so the insertion becomes "2 . ". For "25", 250 <=
                                // 255, so nothing is appended.
                                if (value * 10 > 255) {
                                    return "${source?.subSequence(start, end)} . "
                                }
                            }
                        }
                    }
                } else {
                    return ""
                }
            } else {
                return null
            }
            return null
        }
    }

    /**
     * One filter instance, installed on the address field each time the static address switch is
     * turned on.
     */
    private val ipInputFilter = PortInputFilter()

    /**
     * Every outcome hides the progress frame. Success leaves the screen, and failure picks a
     * message by error code: codes 1, 2 and 6 each have their own string, and any other code gets
     * the rename error. Other outcome types only hide the frame.
     */
    private val resultObserver = Observer<Outcome> {
        binding.frameContainer.hideView()
        if (it is Outcome.Success) {
            parentFragmentManager.popBackStack()
        } else if (it is Outcome.Failure) {
            when (it.error.code) {
                1 -> mainActivity?.showMessageRes(R.string.com_mfa_no_device_found_error)
                2 -> mainActivity?.showMessageRes(R.string.device_list_windows_account_req_error)
                6 -> mainActivity?.showMessageRes(R.string.device_settings_network_save_error)
                else -> mainActivity?.showMessageRes(R.string.device_list_rename_error)
            }

        }
    }

    /**
     * Runs on every Done state, filling the name, profile, type and account sections from the view
     * model.
     */
    private fun bindDeviceDetails() {
        // set device info
        binding.inputSecond.apply {
            // On the first bind, the text is set before countTextWatcher is attached, so the
            // initial fill does not write back into primaryStatus.
            setText(viewModel.primaryStatus?.value)
            addTextChangedListener(countTextWatcher)
            this@DeviceSettingsFragment.context?.run {
                // The counter is set directly here, because the watcher does not fire for the
                // initial text.
                binding.textSummary.text = getString(R.string.com_device_name_count, viewModel.primaryStatus?.value?.length ?: 0, this@DeviceSettingsFragment.resources.getInteger(R.integer.com_name_max_length))
            }
        }
        binding.textNote.setText(viewModel.maskedNameScore)
        binding.iconPrimary.apply {
            setImageResource(viewModel.nameScore)
            ImageViewUtils.setTint(this, R.color.com_highlight_error)
        }
        bindDeviceIcon(binding.iconExtra, binding.textExtraEnd, binding.textExtraStart)
        binding.containerLayout.setOnClickListener {
            mainActivity?.resetToolbar()
            mainActivity.showFragment(DeviceInfoFragment::class.java, Bundle().apply { putString(DEVICE_ID_ARG, deviceId2) })
        }
        // bind device type and user info
        if (viewModel.isDeviceActive && viewModel.isNetworkEnabled) {
            binding.containerExtra.hideView()
        } else {
            binding.containerExtra.showView()
            binding.containerExtra.setOnClickListener {
                mainActivity?.resetToolbar()
                mainActivity.showFragment(DeviceUserSettingsFragment::class.java, Bundle().apply { putString(DEVICE_ID_ARG, deviceId2) })
            }
        }
        // bind account info
        if (viewModel.isEnabledFlag && viewModel.isDeviceFlagged) {
            val profile = ProfileManager.findProfileById(viewModel.tertiaryValue)
            if (profile != null && profile.isChild) {
                binding.viewOverlay.showView()
                binding.containerFooter.apply {
                    showView()
                    setOnClickListener {
                        mainActivity?.resetToolbar()
                        mainActivity?.showFragment(DeviceSettingsWindowsAccountFragment::class.java, Bundle().apply { putString(DEVICE_ID_ARG, deviceId2) })
                    }
                }
                viewModel.statusValue?.apply {
                    // A sid of "0" shows the group criteria hint instead of an account name.
                    binding.textFooterLeft.text = if (value.sid == "0") {
                        getString(R.string.group_criteria_hint)
                    } else {
                        value.name
                    }
                }
            }
        }
    }

    /**
     * Each of the three info rows is shown only when its value is neither null nor empty.
     */
    private fun bindNetworkInfo() {
        // check network info
        val networkName = viewModel.identifier
        if (networkName.isNotNullOrEmpty()) {
            binding.textDate.text = networkName
            binding.groupFifth.showView()
        } else {
            binding.groupFifth.hideView()
        }
        val scoreName = viewModel.deviceName
        if (scoreName.isNotNullOrEmpty()) {
            binding.textExtraMid.text = scoreName
            binding.groupSixth.showView()
        } else {
            binding.groupSixth.hideView()
        }
        val ipValue = viewModel.subtitle
        if (ipValue.isNotNullOrEmpty()) {
            binding.textStatus.text = ipValue
            binding.groupFourth.showView()
        } else {
            binding.groupFourth.hideView()
        }

        // With more than one item, the row shows a count with a chevron and opens the IP settings
        // screen. With one or none, it shows secondaryName as plain, non-interactive text, or
        // hides the row and its border when that name is empty too.
        if (viewModel.itemCount > 1) {
            binding.textCount.apply {
                text = getString(R.string.device_settings_network_ip_count, viewModel.itemCount)
                setTextColor(ContextCompat.getColor(context, R.color.com_button_text))
            }
            binding.iconSecondary.showView()
            binding.layoutRow.setOnClickListener {
                mainActivity?.run {
                    showFragment(DeviceIpSettingsFragment::class.java, Bundle().apply { putString(DEVICE_ID_ARG, deviceId2) })
                }
            }
        } else {
            binding.iconSecondary.hideView()
            if (viewModel.secondaryName.isNotNullOrEmpty()) {
                binding.layoutRow.showView()
                binding.textCount.apply {
                    // Clears all compound drawables, so the single-value text carries no icon.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    text = viewModel.secondaryName
                    setTextColor(ContextCompat.getColor(context, R.color.com_non_interactable_text))
                }
            } else {
                binding.layoutRow.hideView()
                binding.viewBorder.hideView()
            }
        }
    }

    /**
     * The positive button calls listener with this fragment's view, and the negative button only
     * dismisses. setCancelable(false) means the dialog closes only through one of the two buttons.
     */
    private fun showConfirmDialog(
        title: String?,
        message: String?,
        positiveBtn: String?,
        negativeBtn: String?,
        listener: View.OnClickListener?
    ) {
        val dialog = AlertDialog.Builder(activity, R.style.DialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveBtn) { _: DialogInterface?, _: Int ->
                listener?.onClick(view)
            }
            .setNegativeButton(negativeBtn) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
        // Button lookups happen after show(), since AlertDialog.getButton returns null before the
        // dialog is created.
        val positiveButton: TextView? = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton: TextView? = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        context?.let { ctx ->
            positiveButton?.run {
                setTextColor(ContextCompat.getColor(ctx, R.color.com_red_button_color))
            }
            negativeButton?.run {
                setTextColor(ContextCompat.getColor(ctx, R.color.com_primary_button_color))
            }
        }

    }

    /**
     * Idle shows the progress frame, and Done hides it and binds all three sections; other states
     * are ignored.
     */
    private fun observeViewModel() {
        viewModel.settingsState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadState.Idle -> binding.frameContainer.showView()
                is LoadState.Done -> {
                    binding.frameContainer.hideView()
                    bindDeviceDetails()
                    bindNetworkInfo()
                    bindSwitches()
                }
                else -> {}
            }
        }
        viewModel.nameLiveData?.observe(viewLifecycleOwner) {
            // The password field is bound only when the device is locked and has metadata;
            // otherwise name updates are ignored here.
            if (viewModel.isLocked && viewModel.hasDeviceMeta()) bindPasswordField(it)
        }
    }

    private fun bindSwitches() {
        // Inactive devices get no switch or port rule bindings at all.
        if (viewModel.isDeviceActive) {
            binding.groupFirst.showView()
            val isAvailable = viewModel.hasAccountsList
            if (!isAvailable) {
                binding.groupThird.hideView()
            } else {
                binding.groupThird.showView()
                binding.switchExtra.apply {
                    // The listener is attached before isChecked is restored below, so a stored
                    // true value fires it and opens and fills the address input. A stored false on
                    // an unchecked switch does not fire it.
                    setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                        viewModel.flagLiveData?.value = isChecked
                        if (isChecked) {
                            binding.groupSecond.showView()
                            binding.inputFirst.apply {
                                // The watcher is added after setText, so writing the prefix here
                                // does not trigger ipTextWatcher.
                                filters = arrayOf<InputFilter>(ipInputFilter)
                                setText(viewModel.buildHeaderText())
                                Selection.setSelection(binding.inputFirst.text, binding.inputFirst.text.length)
                                addTextChangedListener(ipTextWatcher)
                            }
                        } else {
                            binding.groupSecond.hideView()
                            binding.textHint.hideView()
                        }
                    }
                    // Reads the stored flag, defaulting to false when flagLiveData is null.
                    isChecked = viewModel.flagLiveData?.value ?: false
                }
            }

            binding.switchOption.apply {
                // Here the state is restored before the listener is attached, so restoring it does
                // not call setFlagEnabled.
                isChecked = viewModel.deviceFlagStatus?.value ?: false
                setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setFlagEnabled(isChecked)
                }
            }

            // populate the rule list
            portFwdRulesAdapter.replaceRules(viewModel.windowsAccounts)
            // Each tap inserts a fresh rule at index 0, with both ports set to
            // DeviceInfo.INVALID_PORT and TCP as the protocol. The adapter then receives the list
            // without flagged rules, so the new rule shows first.
            binding.buttonAddPort.setOnClickListener {
                AdobeAnalytics.trackAction("DeviceDetailsNetworkSettingsAddPort", "app:central:devices:details:edit")
                viewModel.windowsAccounts.add(
                    0, PortFwdRule(
                        DeviceInfo.INVALID_PORT, DeviceInfo.INVALID_PORT,
                        PortFwdRule.Protocol.TCP, false, false
                    )
                )

                portFwdRulesAdapter.replaceRules(viewModel.windowsAccounts.filter { rule -> !rule.isShouldRemove })
            }
        }
    }

    private fun bindPasswordField(fsUser: String?) {
        // Hides the password group for a null or empty value; otherwise, it fills the field from
        // nameLiveData.
        if (!fsUser.isNotNullOrEmpty()) {
            binding.groupExtra.hideView()
        } else {
            binding.groupExtra.showView()
            binding.inputEdit.setText(viewModel.nameLiveData?.value)
            binding.inputLayout.setEndIconOnClickListener {
                // Each tap on the end icon flips the activated state. Activated shows the text
                // plainly, and not activated masks it.
                binding.inputLayout.setActivated(!binding.inputLayout.isActivated)

                if (binding.inputLayout.isActivated) {
                    binding.inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                } else {
                    binding.inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance())
                }
            }
        }
    }


    override fun getPageTransition(): ToolbarManager.NavigationIcon = ToolbarManager.NavigationIcon.Close

    /**
     * With pending changes, a discard dialog is shown and true is returned to consume the back
     * press; confirming pops this screen and resets the toolbar. With no context or no changes,
     * the default handling applies.
     */
    override fun handleBackPress(): Boolean {
        context?.run {
            if (viewModel.hasPendingChanges()) {
                val title = getString(R.string.mfa_discard_title)
                val message = getString(R.string.msg_discard_changes)
                val positiveBtn = getString(R.string.discard_changes)
                val negativeBtn = getString(R.string.onb_custom_widgets_text_cancel_btn)
                showConfirmDialog(title, message, positiveBtn, negativeBtn, {
                    parentFragmentManager.popBackStack()
                    mainActivity?.resetToolbar()
                })
                return true
            }
        }
        return super.handleBackPress()
    }

    /**
     * Order matters: the adapter is created and attached before observeViewModel and
     * loadDeviceSettings, because a Done state calls bindSwitches, which uses the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:edit")
        pageTitle = getString(R.string.device_settings_network_title)
        setHasOptionsMenu(true)

        // customize the input modes
        requireActivity().window.run {
            setSoftInputMode(16)
        }

        portFwdRulesAdapter = PortRuleAdapter(removeListener)
        binding.listItems.adapter = portFwdRulesAdapter
        binding.textFooter.setOnClickListener {
            AdobeAnalytics.trackAction("DeviceDetailsRemoveDevice", "app:central:devices:details:edit")
            val title = getString(R.string.remove_device_title)
            val message = getString(R.string.remove_device_footer_template, viewModel.primaryStatus?.value)
            val positiveBtn = getString(R.string.unregister_button)
            val negativeBtn = getString(R.string.onb_custom_widgets_text_cancel_btn)
            // On confirm, unregisterDevice is called, then the back stack is popped through
            // DeviceDetailsFragment when a fragment with that tag exists; this does not wait for
            // the unregister result.
            showConfirmDialog(title, message, positiveBtn, negativeBtn, {
                AdobeAnalytics.trackAction("DeviceDetailsRemoveDeviceConfirm", "app:central:devices:details:edit")
                viewModel.unregisterDevice()
                mainActivity?.run {
                    val fManager = supportFragmentManager
                    if (fManager.findFragmentByTag(DeviceDetailsFragment::class.java.simpleName) != null) {
                        fManager.popBackStack(DeviceDetailsFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            })
        }

        observeViewModel()
        viewModel.loadDeviceSettings()

        // The toolbar back state is enabled whenever the scroll position differs from the top of
        // the first child.
        binding.scrollContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            mainActivity?.setToolbarBackEnabled(scrollY != v.getChildAt(0).top)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_device_details_profile, menu)
        val item = menu.findItem(R.id.menu_action_edit)
        // The span covers the whole label, from 0 to length, so the entire save title takes the
        // button text color.
        val string = SpannableString(getString(R.string.com_save))
        string.apply {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.com_button_text)), 0, length, 0)
        }
        item.setTitle(string)
    }

    /**
     * Builds a list of labels for each part the view model reports as changed. Its toString is
     * sent as the value; for example, only a changed primary value and status entry give "[name,
     * windowsaccount]". The two switch events read the widgets' current states.
     */
    private fun sendSaveAnalytics() {
        var values = mutableListOf<String>()
        if (viewModel.hasPrimaryValue()) {
            values.add("name")
        }
        if (viewModel.hasNameValue()) {
            values.add("type")
        }
        if (viewModel.hasSecondaryValue()) {
            values.add("profile")
        }
        if (viewModel.hasStatusEntry()) {
            values.add("windowsaccount")
        }
        AdobeAnalytics.trackActionWithValue("DeviceDetailsEditDeviceSave", "central.editdevicevalue", values.toString(), "app:central:devices:details:edit")
        AdobeAnalytics.trackAction(if (binding.switchExtra.isChecked) "DeviceDetailsNetworkStaticIPOn" else "DeviceDetailsNetworkStaticIPOff", "app:central:devices:details:edit")
        AdobeAnalytics.trackAction(if (binding.switchOption.isChecked) "DeviceDetailsUPnPOn" else "DeviceDetailsUPnPOff", "app:central:devices:details:edit")
        if (viewModel.hasTertiaryValue()) {
            AdobeAnalytics.trackAction("DeviceDetailsNetworkStaticIPChanged", "app:central:devices:details:edit")
        }
    }

    /**
     * Returns without touching any view when no profile matches tertiaryValue.
     */
    private fun bindDeviceIcon(icon: ImageView, header: TextView, title: TextView) {
        val imageSize = icon.context.resources.getDimension(R.dimen.avatar_image_size).toInt()
        val profile = ProfileManager.findProfileById(viewModel.tertiaryValue) ?: return

        // Household and guest profiles get fixed icons. Other profiles load profilePic
        // asynchronously, with the result reaching onImageLoaded. Without a picture, only owners
        // get the default avatar, and other profiles keep whatever image the view already had.
        if (profile.isHousehold) {
            icon.setImageResource(R.drawable.com_household_info)
        } else if (profile.isGuest) {
            icon.setImageResource(R.drawable.com_guest_info)
        } else {
            if (!TextUtils.isEmpty(profile.profilePic)) {
                ImageLoader.load(icon, profile.profilePic, true, imageSize, this)
            } else {
                ImageLoader.cancelLoad(icon)
                if (profile.isOwner) {
                    icon.setImageResource(R.drawable.com_avatar)
                }
            }
        }

        // An empty first name shows the guest label with an empty title; otherwise, the
        // selected-profile label is paired with the name.
        if (TextUtils.isEmpty(profile.firstName)) {
            header.text = context?.getString(R.string.com_guest)
            title.text = ""
        } else {
            header.text = context?.getString(R.string.selected_profile)
            title.text = profile.firstName
        }
    }

    private fun updateTitleBackground(errorDrawable: Drawable?, normalDrawable: Drawable?) {
        // An empty user name puts the error drawable on the name field and hides textValue.
        if (viewModel.isUserNameEmpty) {
            binding.inputSecond.background = errorDrawable
            binding.textValue.hideView()
        } else {
            binding.inputSecond.background = normalDrawable
            binding.textValue.showView()
        }
    }

    private fun updatePortBackground(errorDrawable: Drawable?, normalDrawable: Drawable?) {
        if (viewModel.isInvalidPin) {
            binding.inputFirst.background = normalDrawable
            binding.textHint.showView()
        } else {
            binding.inputFirst.background = errorDrawable
            binding.textHint.hideView()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_action_edit) {
            // Without pending changes the menu action goes straight to parentFragmentManager.popBackStack().
            if (viewModel.hasPendingChanges()) {
                // The same highlight drawable is passed as the first argument of both update calls
                // in either branch.
                val highlightDrawable = ResourcesCompat.getDrawable(resources, R.drawable.com_edit_border, null)
                // In this branch, the action only restyles the fields and sets whether rules are
                // editable from hasUnsetAccount; nothing is saved.
                if (viewModel.isReadOnly) {
                    val normalDrawable = ResourcesCompat.getDrawable(resources, R.drawable.bg_token_control, null)
                    updateTitleBackground(highlightDrawable, normalDrawable)
                    updatePortBackground(highlightDrawable, normalDrawable)

                    when (viewModel.hasUnsetAccount()) {
                        true -> portFwdRulesAdapter.setEditable(true)
                        false -> portFwdRulesAdapter.setEditable(false)
                    }
                } else {
                    // Passing null as the second drawable leaves the field without a background
                    // whenever the condition picks that argument.
                    updateTitleBackground(highlightDrawable, null)
                    updatePortBackground(highlightDrawable, null)
                    portFwdRulesAdapter.setEditable(false)
                    sendSaveAnalytics()
                    binding.frameContainer.showView()
                    // Each save observes the LiveData returned by saveChanges, and resultObserver
                    // hides the progress frame that was shown just before.
                    viewModel.saveChanges().observe(viewLifecycleOwner, resultObserver)
                }
            } else {
                parentFragmentManager.popBackStack()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        viewModel.refreshDevice()
        super.onDestroy()
    }

    /**
     * Assigns bindingRef, which the binding getter casts. The layout is inflated without attaching
     * it to container, and its root is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = ContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onImageLoaded(view: View, imagePath: String?, drawable: Drawable?, success: Boolean) {
        if (view is ImageView) {
            // A null drawable falls back to the default avatar only for owner profiles, and other
            // profiles keep the current image. Views that are not ImageViews are only logged.
            if (drawable != null) {
                view.setImageDrawable(drawable)
            } else {
                ProfileManager.findProfileById(profileId)?.run {
                    if (isOwner) {
                        view.setImageResource(R.drawable.com_avatar)
                    }
                }
            }
        } else {
            Logger.logInfo(logTag, "cannot update image for unknown view, check the code.")
        }
    }
}
