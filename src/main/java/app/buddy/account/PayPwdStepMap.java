/*
 * Holds two lookup tables, each indexed by a PayPwdActivity.Step ordinal, that turn a step into a
 * small case number for branching. Both are filled once in the static block, and any constant not
 * assigned there stays 0. Keying on ordinal() means the numbers stay tied to each constant, not to
 * its position in the enum.
 */
package app.buddy.account;

import com.galbevo.xflm.ui.my.PayPwdActivity;

@SuppressWarnings("all")
public final class PayPwdStepMap {
    /**
     * Sized to the enum so every ordinal is in range; numbers 1 to 6 go to six steps, and
     * FORGET_STEP_ONE has no entry here, so it reads 0.
     */
    public static final int[] $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step = new int[PayPwdActivity.Step.values().length];
    public static final int[] $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$;

    static {
        PayPwdActivity.Step setStepOne = PayPwdActivity.Step.SET_STEP_ONE;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[setStepOne.ordinal()] = 1;
        PayPwdActivity.Step setStepTwo = PayPwdActivity.Step.SET_STEP_TWO;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[setStepTwo.ordinal()] = 2;
        PayPwdActivity.Step modifyStepOne = PayPwdActivity.Step.MODIFY_STEP_ONE;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[modifyStepOne.ordinal()] = 3;
        PayPwdActivity.Step modifyStepTwo = PayPwdActivity.Step.MODIFY_STEP_TWO;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[modifyStepTwo.ordinal()] = 4;
        PayPwdActivity.Step modifyStepThree = PayPwdActivity.Step.MODIFY_STEP_THREE;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[modifyStepThree.ordinal()] = 5;
        PayPwdActivity.Step forgetStepTwo = PayPwdActivity.Step.FORGET_STEP_TWO;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step[forgetStepTwo.ordinal()] = 6;
        // Second table repeats the first five numbers but also gives FORGET_STEP_ONE a slot, which
        // pushes FORGET_STEP_TWO from 6 to 7.
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$ = new int[PayPwdActivity.Step.values().length];
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[setStepOne.ordinal()] = 1;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[setStepTwo.ordinal()] = 2;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[modifyStepOne.ordinal()] = 3;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[modifyStepTwo.ordinal()] = 4;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[modifyStepThree.ordinal()] = 5;
        // FORGET_STEP_ONE is read inline because only this table uses it.
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[PayPwdActivity.Step.FORGET_STEP_ONE.ordinal()] = 6;
        $SwitchMap$com$galbevo$xflm$ui$my$PayPwdActivity$Step$[forgetStepTwo.ordinal()] = 7;
    }
}
