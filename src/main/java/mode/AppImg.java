/*
 * Wraps one answer; data has no default, so getData returns null when none was set.
 */
package mode;

/**
 * One server answer: {"status":..., "msg":..., "data":{...}}.
 */
public class AppImg {
    private boolean status;
    private String msg;
    private AppData data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public AppData getData() {
        return data;
    }
}
