// Stand-in for contrarywind wheelview 4.1.x (not served): text of an item shown in a picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
