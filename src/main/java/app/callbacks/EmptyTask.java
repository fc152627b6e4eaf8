/*
 * An activity task whose primary and secondary actions both do nothing.
 */
package app.callbacks;

import paypal.PayPalActivity2;

public final class EmptyTask implements PayPalActivity2.ActivityTask {
    @Override
    public final void onPrimaryAction() {}

    @Override
    public final void onSecondaryAction() {}
}
