// Stand-in for android-pickers LineConfig: look of the lines around the selected item; the stand-in picker
// draws no such lines, so the values are accepted and ignored.
package cn.addapp.pickers.common;

public class LineConfig {

    public void setColor(int color) {
    }

    public void setAlpha(int alpha) {
    }

    public void setRatio(float ratio) {
    }
}
