// Stand-in for the payment service behind PayTypeActivity: no money moves; an order stays unpaid unless a test's own call marks it paid.
package billing;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers a pay request for an order number: paid only for orders that {@link #setPaid} marked.
 */
public final class PayService {

    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    private PayService() {
    }

    /**
     * Asks to pay the order's amount with the chosen pay type; true when the order is paid.
     */
    public static boolean pay(String orderNum, String amount, int payType) {
        return orderNum != null && PAID.contains(orderNum);
    }

    /** For tests only: marks the order as paid. */
    public static void setPaid(String orderNum) {
        PAID.add(orderNum);
    }
}
