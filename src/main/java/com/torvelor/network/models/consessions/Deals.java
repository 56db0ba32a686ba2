package com.torvelor.network.models.consessions;

import java.io.Serializable;
import java.util.List;

/**
 * One upsell deal and the products it offers.
 */
public class Deals implements Serializable {

    /**
     * Serializable so the deal can travel with its products, which are Serializable too.
     */
    private List<ConcessionItemsUpsell> dealConcessions;

    public List<ConcessionItemsUpsell> getDealConcessions() {
        return dealConcessions;
    }
}
