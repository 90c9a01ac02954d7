// Plain stand-in for DCloud's runtime system-event listener (not served).
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    boolean onExecute(SysEventType type, Object args);

    enum SysEventType { onActivityResult, onKeyDown, onKeyUp, onKeyLongPress, onCreateOptionMenu }
}
