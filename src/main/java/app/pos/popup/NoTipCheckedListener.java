/*
 * Stateless checkbox listener that saves the inverse of the checked state under
 * "MODIFY_SECOND_SURE" through SpUtils. Checking the box saves false, and unchecking it saves
 * true.
 */
package app.pos.popup;

import android.widget.CompoundButton;

import app.util.misc.SpUtils;

public final class NoTipCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public static final NoTipCheckedListener INSTANCE = new NoTipCheckedListener();

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      SpUtils.putBoolean("MODIFY_SECOND_SURE", !isChecked);
   }
}
