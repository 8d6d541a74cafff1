package listeners;

import java.util.List;

import app.network2.DeviceDetails;

/**
 * Receives the network scanner's progress and the devices it has identified.
 */
public interface ViewController {
    void onProgressChanged(int progress);

    void onScanResultsReady(List<DeviceDetails> scanResults);

    void updateUiAfterStopScan();
}
