/*
 * What a link of the offer wall asks for: open a page in the browser, open the app store (and send
 * its tracking URL), or a reward for a completed offer.
 */
package com.seldara.android.internal.data;

public abstract class OfferCompletion {

    public static final class Browser extends OfferCompletion {
        public String url;
    }

    public static final class AppStore extends OfferCompletion {
        public String storeUrl;
        public String trackingUrl;
    }

    public static final class CompletionStatus extends OfferCompletion {
        public String offerId;
        public int reward;
    }
}
