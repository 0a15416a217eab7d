/*
 * Immutable event holding an action code and an optional extra string. The no-argument form gives
 * action 0 and null extras, and ACTION_APPLY_THEME is 1.
 */
package indi.shinado.piping.config;

public class RestartEvent {
    public static final int ACTION_APPLY_THEME = 1;

    private final int action;
    private final String extraValues;

    public RestartEvent() {
        this(0, null);
    }

    public RestartEvent(int action, String extraValues) {
        this.action = action;
        this.extraValues = extraValues;
    }

    public int getAction() {
        return action;
    }

    public String getExtraValues() {
        return extraValues;
    }
}
