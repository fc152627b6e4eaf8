/*
 * Holds the privacy state: a registry of network and notification filters, plus two weak
 * registries of private and hidden views. The filter methods pass each captured item through its
 * registered filter. isPrivateView tells whether a view must be masked, either because it is
 * registered as private or because it sits under a hidden view.
 */
package com.syvinor.shake.internal;

import android.view.View;

import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.view.ViewUtils;
import com.syvinor.shake.privacy.NetworkRequestEditor;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventEditor;
import com.syvinor.shake.privacy.NotificationEventsFilter;

public final class PrivacyFilters {

    private final FilterRegistry filters = new FilterRegistry();

    private final WeakViewRegistry privateViews = new WeakViewRegistry();

    private final WeakViewRegistry hiddenViews = new WeakViewRegistry();

    public final FilterRegistry getFilters() {
        return filters;
    }

    public final WeakViewRegistry getHiddenViews() {
        return hiddenViews;
    }

    public final WeakViewRegistry getPrivateViews() {
        return privateViews;
    }

    /**
     * With no filter registered, the request passes through unchanged. With a filter, the filter
     * receives an editor wrapping the request: a null return from the filter makes this method
     * return null, and a non-null editor is built into the result.
     */
    public final NetworkRequest filterNetworkRequest(NetworkRequest networkRequest) {
        NetworkRequest filtered = null;
        NetworkRequestsFilter filter = filters.getNetworkRequestsFilter();

        if (filter != null) {
            NetworkRequestEditor filteredNetworkRequestAction = filter.filter(new NetworkRequestEditor(networkRequest));

            if (filteredNetworkRequestAction != null) {
                filtered = filteredNetworkRequestAction.build();
            }
        } else {
            filtered = networkRequest;
        }

        return filtered;
    }

    /**
     * Follows the same rule as network requests: no filter keeps the event, and a filter that
     * returns null yields null.
     */
    public final NotificationEvent filterNotificationEvent(NotificationEvent notificationEvent) {
        NotificationEvent filtered = null;
        NotificationEventsFilter filter = filters.getNotificationEventsFilter();

        if (filter != null) {
            NotificationEventEditor filteredNotificationEventAction = filter.filter(new NotificationEventEditor(notificationEvent));

            if (filteredNotificationEventAction != null) {
                filtered = filteredNotificationEventAction.build();
            }
        } else {
            filtered = notificationEvent;
        }

        return filtered;
    }

    public final boolean isPrivateView(View view) {
        if (privateViews.getViews().contains(view)) {
            return true;
        }

        // A view also counts as private when ViewUtils.isAncestorOf(hidden, view) holds for any
        // hidden view, so registering a container as hidden is enough for the views under it.
        for (View hidden : hiddenViews.getViews()) {
            if (ViewUtils.isAncestorOf(hidden, view)) {
                return true;
            }
        }

        return false;
    }

}
