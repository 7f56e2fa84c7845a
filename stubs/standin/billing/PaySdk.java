/*
 * Stand-in for the payment SDKs (Alipay, WeChat Pay), billing services that are not rebuilt:
 * no payment app is there to take an order, so every order comes back unpaid. Nothing here makes
 * a user VIP; only the server's own state does. See README, Stand-ins.
 */
package standin.billing;

public class PaySdk {

    /** Result status of a paid order */
    public static final String PAID = "9000";
    /** Result status of an order left unpaid (the payment app gave no payment) */
    public static final String UNPAID = "6001";

    /** Hands an order to the payment app of payType and returns its result status; off the main thread. */
    public static String pay(String payType, String orderInfo) {
        // Both arguments are ignored; a real payment app reports the user's actual outcome.
        return UNPAID;
    }
}
