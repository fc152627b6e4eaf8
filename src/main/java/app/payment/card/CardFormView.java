/*
 * Defines the view side of the card form that CardFormPresenter drives, addressing fields by their
 * resource ids.
 */
package app.payment.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import koin2.LifecycleCallback;

public interface CardFormView extends LifecycleCallback {
    void selectField(int fieldId);

    void onFieldFocusChanged(EditText editText, boolean hasFocus);

    void onFormCompleted();

    /**
     * Returns the raw field text; the presenter strips formatting itself before validating.
     */
    String getFieldText(int fieldId);

    void setFieldValid(int fieldId, boolean isValid);

    void focusField(int fieldId);

    void showCardBrand(eb.a_2 creditCard);

    void refreshCardIcon();

    /**
     * The presenter reads theme colours through this activity.
     */
    FragmentActivity getActivity();

    void setSaveCardVisible(boolean saveCardVisible);

    void showErrorMessage(int errorMessageRes);

    void clearErrors();

    void dismissKeyboard();

    void setNextEnabled(boolean enabled);

    void restoreState(Bundle data);

    void setRootView(View view);
}
