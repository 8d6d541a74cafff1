package devicemerge;

/** EventBus event: the outcome of a device-merge request to the cloud. */
public class DeviceMergeEvent {
    private final String status;
    private final Integer httpError;

    public DeviceMergeEvent(String status, Integer httpError) {
        this.status = status;
        this.httpError = httpError;
    }

    public String getStatus() {
        return status;
    }

    public Integer getHttpError() {
        return httpError;
    }
}
