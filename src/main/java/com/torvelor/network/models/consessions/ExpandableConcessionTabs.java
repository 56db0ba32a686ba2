package com.torvelor.network.models.consessions;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A tab (category) of the candy catalogue; its title is the category name of its products. What
 * the tab says about itself is read from those products.
 */
public class ExpandableConcessionTabs extends ExpandableGroup<ExpandableConcessionItem> {

    /**
     * The title is the tab's category name; items normally hold one ExpandableConcessionItem.
     */
    public ExpandableConcessionTabs(String title, List<ExpandableConcessionItem> items) {
        super(title, items);
    }

    /**
     * Units picked in the whole tab, shown on its badge.
     */
    public int getItemsQuantity() {
        int quantity = 0;
        for (ExpandableConcessionItem child : getItems()) {
            for (ConcessionItems item : child.getItems()) {
                quantity += item.getSelectedQuantity();
            }
        }
        return quantity;
    }

    /**
     * True when every product of the tab is for loyalty members only.
     */
    public boolean isTabForLoyaltyOnly() {
        boolean any = false;
        for (ExpandableConcessionItem child : getItems()) {
            for (ConcessionItems item : child.getItems()) {
                if (!item.isRestrictToLoyalty()) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * True when every product of the tab is sold only during the fest.
     */
    public boolean getItemsOnlyFest() {
        boolean any = false;
        for (ExpandableConcessionItem child : getItems()) {
            for (ConcessionItems item : child.getItems()) {
                if (!isFestItem(item)) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * True when no product of the tab is sold during the fest.
     */
    public boolean getItemsNoShowFest() {
        for (ExpandableConcessionItem child : getItems()) {
            for (ConcessionItems item : child.getItems()) {
                if (isFestItem(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isFestItem(ConcessionItems item) {
        // Literal first, so a product with a null descriptionAlt is not a fest item. Case is
        // ignored, so "EVENTOS" also counts.
        return "eventos".equalsIgnoreCase(item.getDescriptionAlt());
    }
}
