package co.cymebex.breakdownservices.widgets.wheel;

/**
 * 滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {

    /**
     * 当前项从 oldValue 变为 newValue 时调用
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
