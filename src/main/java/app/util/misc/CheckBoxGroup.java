/*
 * Makes a set of CheckBoxes act as a single-choice group. Each box gets a click listener that
 * unchecks every box, rechecks the clicked one and then notifies the optional OnSelectListener.
 * The constructor's checkedId is a position in the argument list, but getCheckedId reports the
 * view id of the checked box. Callers therefore use positions with the constructor and checkAt,
 * and view ids when reading the choice back.
 */
package app.util.misc;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxGroup {
    public List<CheckBox> checkBoxes = new ArrayList<>();
    public OnSelectListener listener = null;
    /**
     * A checkedId outside 0..length-1 checks nothing and leaves every box in its current state.
     */
    public CheckBoxGroup(int checkedId, CheckBox... checkBoxes){
        for (int i = 0; i < checkBoxes.length; i++) {
            this.checkBoxes.add(checkBoxes[i]);
            if (i == checkedId){
                checkBoxes[i].setChecked(true);
            }
        }
        setClickListeners();
    }

    /**
     * Returns the view id of the first checked box, or 0 when no box is checked.
     */
    public int getCheckedId(){
       for (int i = 0; i< checkBoxes.size(); i++){
           if (checkBoxes.get(i).isChecked()){
               return checkBoxes.get(i).getId();
           }
       }
       return 0;
    }

    public void clearChecked(){
        for (int i = 0; i< checkBoxes.size(); i++){
            if (checkBoxes.get(i).isChecked()){
                checkBoxes.get(i).setChecked(false);
            }
        }
    }

    public final void setClickListeners(){
        if (this.checkBoxes != null){
            for (int i = 0; i< checkBoxes.size(); i++){
                CheckBox checkBox = this.checkBoxes.get(i);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing all boxes before checking the clicked one leaves exactly one
                        // box checked. Clicking a box that is already checked keeps it checked.
                        clearChecked();
                        checkBox.setChecked(true);
                        // The listener is read when the click happens, so setListener may be
                        // called after construction.
                        if (getListener(CheckBoxGroup.this) != null){
                            getListener(CheckBoxGroup.this).onSelected();
                        }
                    }
                });
            }
        }
    }

    public static OnSelectListener getListener(CheckBoxGroup checkBoxGroup){
        return checkBoxGroup.listener;
    }

    public interface OnSelectListener{
        void onSelected();
    }

    public void setListener(OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * A position outside the list unchecks every box. Unlike a click, this does not notify the
     * listener.
     */
    public void checkAt(int position){
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i == position){
                checkBoxes.get(i).setChecked(true);
            }else {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }


}
