package circuitbreaker;

/** EventBus event: a cloud service was throttled (or released) by the circuit breaker. */
public class CircuitBreakerEvent {
    private final String service;
    private final boolean throttled;
    private final Object errors;

    public CircuitBreakerEvent(String service, boolean throttled, Object errors) {
        this.service = service;
        this.throttled = throttled;
        this.errors = errors;
    }

    public String getService() {
        return service;
    }

    public boolean isThrottled() {
        return throttled;
    }

    public Object getErrors() {
        return errors;
    }
}
