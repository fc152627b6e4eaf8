/*
 * Drives a payment card entry form by tracking which field has focus, validating each field's text
 * read back from the view, and telling the view which field to focus, mark valid or invalid, and
 * when the form is complete. The field order lives in fieldIds, where the static flag fd.a_2.b
 * decides whether a CVC field follows card number and expiry. focusIndex is shared by focus
 * changes, text changes, setFocusIndex and moveToNextField, and focusExhausted records that
 * moveToNextField found every field valid until the next text change clears it. Only onFocusChange
 * and isFieldValid return early when no view is attached; the other methods expect attachView to
 * have been called.
 */
package app.payment.card;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import eu.quamera.pia.PiaInterfaceConfiguration;
import eu.quamera.pia.PiaSDK;
import eu.quamera.pia.card.CardScheme;
import eu.quamera.pia.network.model.Card;
import eu.quamera.pia.ui.themes.PiaTheme;
import eu.quamera.pia.utils.StringUtils;

import java.util.Calendar;
import java.util.Iterator;

import se.q8.mobileapp.R;

import cvc.CvcValidator;

import input.FieldInputCallback;

import presenter.WebViewPresenter;

import koin2.LifecycleCallback;

import validator.CardNumberValidator;

public final class CardFormPresenter implements WebViewPresenter, FieldInputCallback, View.OnFocusChangeListener {

    public Card card;
    public final com.google.gson.internal.d_2 expiryValidator;
    /**
     * onTextChanged sets its cvcLength from the detected card brand, so CVC validity depends on
     * the card number typed earlier.
     */
    public final CvcValidator cvcValidator;
    public final CardNumberValidator formatter;

    public CardFormView view;
    /**
     * Array order is the traversal order used by moveToNextField, and focusIndex indexes into it.
     */
    public final int[] fieldIds;
    /**
     * An index into fieldIds, not a view id.
     */
    public int focusIndex = 0;
    public boolean focusExhausted = false;

    public CardFormPresenter(CardFormView view) {
        // With the flag set the fields are card number, expiry, CVC; without it the CVC field is
        // left out entirely.
        this.fieldIds = fd.a_2.b ? new int[]{R.id.card_number_et, R.id.expiry_date_et, R.id.cvc_et} : new int[]{R.id.card_number_et, R.id.expiry_date_et};
        this.view = view;
        this.formatter = new CardNumberValidator();
        this.cvcValidator = new CvcValidator();
        this.expiryValidator = new com.google.gson.internal.d_2();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void detachView() {
        this.view = null;
    }

    @Override
    public final void onTextChanged(String cardNumber) {

        // An edit after the form was reported complete disables Next again until moveToNextField
        // finds every field valid once more.
        if (focusExhausted) {
            view.setNextEnabled(false);
        }
        focusExhausted = false;

        view.selectField(fieldIds[focusIndex]);

        // The brand logic runs only while the focused field is the card number, whatever field the
        // text came from.
        if (fieldIds[focusIndex] == R.id.card_number_et) {
            // displays card icon when user starts typing card number
            eb.a_2 creditCard = eb.a_2.b((StringUtils.cleanPatternFromContent(cardNumber)));

            // In new-card pay mode the save-card option shows unless configuration disables it or
            // the card is Maestro; in any other mode a Maestro number gets an error message
            // instead.
            if (PiaSDK.getInstance().getPiaMode() == fd.c_2.PAY_WITH_NEW_CARD) {
                boolean saveCardVisible = !PiaInterfaceConfiguration.getInstance().isDisableSaveCardOption() && creditCard != eb.a_2.MAESTRO;
                view.setSaveCardVisible(saveCardVisible);
            } else if (creditCard == eb.a_2.MAESTRO) {
                view.showErrorMessage(R.string.pia_validation_msg_save_maestro_not_supported);
            }

            if (CardScheme.Companion.excludesCard(creditCard)) {
                view.showErrorMessage(R.string.pia_validation_msg_not_supported_card_number);
            }
            view.showCardBrand(creditCard);
            // The CVC length is taken from the brand's e value on every card number edit.
            cvcValidator.cvcLength = creditCard.e;
            view.refreshCardIcon();
        }
    }

    @Override
    public final void attachView(LifecycleCallback cardFormView) {
        // The callback must be a CardFormView or the cast throws ClassCastException.
        this.view = (CardFormView) cardFormView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (view == null) {
            return;
        }

        // update current index when focus is changed
        if (hasFocus) {
            for (int i = 0; i < fieldIds.length; i++) {
                if (fieldIds[i] == v.getId()) {
                    focusIndex = i;
                }
            }
            view.onFieldFocusChanged((EditText) v, hasFocus);
        }

        boolean isFilled = isFieldValid(v.getId());

        // A field is marked when it is valid, when it loses focus, or when it gains focus with
        // text in it, so focusing an empty field does not flag it invalid.
        if (isFilled || (hasFocus && !((EditText) v).getText().toString().isEmpty()) || !hasFocus) {
            view.setFieldValid(v.getId(), isFilled);
        }
    }

    /**
     * Reads the field's current text from the view and validates it by field id; any id other than
     * the three known fields is invalid.
     */
    public final boolean isFieldValid(int fieldId) {
        if (view == null) {
            return false;
        }

        if (fieldId == R.id.card_number_et) {
            // Saving a Maestro card is rejected outright in save-card mode.
            if (PiaSDK.getInstance().getPiaMode() == fd.c_2.SAVE_CARD && eb.a_2.b(StringUtils.cleanPatternFromContent(view.getFieldText(R.id.card_number_et))) == eb.a_2.MAESTRO) {
                return false;
            }

            String textValue = view.getFieldText(fieldId);
            String cardNumber = StringUtils.cleanPatternFromContent(textValue);
            if (cardNumber.isEmpty()) {
                return false;
            }
            eb.a_2 creditCard = eb.a_2.b(cardNumber);
            if (creditCard == eb.a_2.NOT_SUPPORTED_CREDIT_CARD) {
                return false;
            }

            int length = cardNumber.length();
            boolean hasValidLength = false;
            // The cleaned digit count must equal one of the integers yielded by the brand's f
            // collection.
            Iterator<Integer> lengths = creditCard.f.iterator();
            while (lengths.hasNext()) {
                if (length == lengths.next().intValue()) {
                    hasValidLength = true;
                    break;
                }
            }
            if (!hasValidLength) {
                return false;
            }

            // Luhn checksum over the digits, starting from the rightmost one
            boolean passesChecksum;
            try {
                int sum = 0;
                boolean doubleDigit = false;
                // Example: 79927398713 read from the right gives 3, 2, 7, 7, 9, 6, 7, 4, 9, 9, 7
                // after doubling every second digit, summing to 70, which passes.
                for (int i = cardNumber.length() - 1; i >= 0; i--) {
                    int digit = Integer.parseInt(StringUtils.safeSubString(cardNumber, i, i + 1));
                    if (doubleDigit) {
                        digit *= 2;
                        if (digit > 9) {
                            // For doubled values 10 to 18 this equals subtracting 9, so 8 doubled
                            // to 16 becomes 7.
                            digit = digit % 10 + 1;
                        }
                    }
                    sum += digit;
                    doubleDigit = !doubleDigit;
                }
                passesChecksum = sum % 10 == 0;
            } catch (NumberFormatException e) {
                // A non-digit left after cleaning makes parseInt throw, and the number counts as
                // invalid.
                Log.e("b", "validate: ", e);
                passesChecksum = false;
            }
            return passesChecksum && !CardScheme.Companion.excludesCard(creditCard);
        } else if (fieldId == R.id.expiry_date_et) {
            String textValue = view.getFieldText(fieldId);
            String expiry = StringUtils.cleanPatternFromContent(textValue);
            // The cleaned text needs at least four characters: two for the month, the rest for the
            // year.
            if (expiry.isEmpty() || expiry.length() < 4) {
                return false;
            }
            try {
                int month = Integer.parseInt(StringUtils.safeSubString(expiry, 0, 2));
                if (month < 1 || month > 12) {
                    return false;
                }
                // The year digits are an offset from 2000, so 0527 gives May 2027; more than two
                // year digits land far beyond the ten-year window and fail.
                int year = Integer.parseInt(StringUtils.safeSubString(expiry, 2, expiry.length())) + 2000;
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the month - 1 comparison: in June (index 5),
                // an entry of 06 for this year passes and 05 fails.
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                if (year == currentYear && month - 1 >= currentMonth) {
                    return true;
                }
                // later years are accepted up to ten years ahead
                return year > currentYear && year <= currentYear + 10;
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (fieldId == R.id.cvc_et) {
            // Without a CVC field the CVC counts as valid.
            if (!fd.a_2.b) {
                return true;
            } else {
                String textValue = view.getFieldText(fieldId);
                return cvcValidator.isValid(textValue);
            }
        }
        return false;
    }

    public final GradientDrawable createFieldBackground(int viewHeight, boolean isValid) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(3);
        // Needs an attached view, since the theme colours come from its activity.
        shape.setColor(PiaTheme.getUiTheme(view.getActivity()).getTextFieldBackgroundColor());
        shape.setStroke(3, isValid ? PiaTheme.getUiTheme(view.getActivity()).getTextFieldSuccessColor() : PiaTheme.getUiTheme(view.getActivity()).getTextFieldErrorColor());

        if (PiaInterfaceConfiguration.getInstance().getFieldRoundCorner() != null) {
            int fieldRoundCorner = PiaInterfaceConfiguration.getInstance().getFieldRoundCorner();
            // The configured radius is capped at half the view height: with height 40 and a
            // configured 30 the radius becomes 20.
            int halfViewHeight = viewHeight / 2;
            shape.setCornerRadius(fieldRoundCorner >= halfViewHeight ? halfViewHeight : fieldRoundCorner);
        }
        return shape;
    }

    @Override
    public final void moveToNextField() {
        // The current field is validated and marked first; focus only moves on when it is valid.
        int currentFieldId = fieldIds[focusIndex];
        boolean isSelectedFieldValid = isFieldValid(currentFieldId);
        view.setFieldValid(currentFieldId, isSelectedFieldValid);

        if (!isSelectedFieldValid) {
            return;
        }

        // Scans forward circularly for the first invalid field; with three fields, focus on 0,
        // field 1 valid and field 2 invalid, focus moves to 2.
        int newIndex = (focusIndex + 1) % fieldIds.length;
        // look for the next field that is not valid yet; -1 when every field is valid
        while (newIndex != focusIndex && isFieldValid(fieldIds[newIndex])) {
            newIndex = (newIndex + 1) % fieldIds.length;
        }
        // Wrapping back to the current field, already known valid, means every field is valid.
        if (newIndex == focusIndex) {
            newIndex = -1;
        }

        if (newIndex != -1) {
            view.focusField(fieldIds[newIndex]);
            focusIndex = newIndex;
        } else {
            // focusExhausted lets the next text change disable Next again.
            view.onFormCompleted();
            focusExhausted = true;
            view.setNextEnabled(true);
        }
    }

    @Override
    public final void setFocusIndex(int offset) {
        // The value must be a valid index into fieldIds, since onTextChanged and moveToNextField
        // index the array with it directly.
        focusIndex = offset;
    }
}
