// Stand-in for the MPAndroidChart ComponentBase: the on/off switch of a chart part (axis, description).
package chart;

public class ComponentBase {
    private boolean enabled = true;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
