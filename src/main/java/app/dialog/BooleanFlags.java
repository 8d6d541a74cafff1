package app.dialog;

/**
 * Различные объекты обозначающие флаг
 * @see Boolean
 * @see Boolean#TRUE
 * @see Boolean#FALSE
 */
public final class BooleanFlags {

    /** Тип по умочанию */
    public static final Boolean DEFAULT_VALUE;

    /** Значение -> false */
    public static final Boolean FALSE_VALUE;

    /** Значение -> true */
    public static final Boolean TRUE_VALUE;

    /*
       Initializations
     */
    static {
        FALSE_VALUE = Boolean.FALSE;
        TRUE_VALUE = Boolean.TRUE;

        // The default is the same Boolean.FALSE instance as FALSE_VALUE, so identity comparison
        // between the two holds.
        DEFAULT_VALUE = FALSE_VALUE;
    }

}
