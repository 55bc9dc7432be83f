package fr.zenberel.modules.skipassjbconcept.core.model;

import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.LocalizedString;

/**
 * A product on sale at the vendor (a pass, an insurance): its vendor id, name and price in euros.
 */
public class Product {

    private final long id;
    private final LocalizedString name;
    private final double price;

    public Product(ConfigArgs args) {
        id = args.getLong("id");
        name = args.getLocalizedString("name");
        price = args.getDouble("price", 0d);
    }

    public long getId() {
        return id;
    }

    public LocalizedString getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
