package fr.zenberel.modules.skipassjbconcept;

import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.skipassjbconcept.core.model.Product;
import fr.zenberel.modules.skipassjbconcept.core.soap.request.Create;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.ContactWithKeycardResult;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The order in progress, from one order screen to the next: the pass of each member, its insurance,
 * the cost. An order offers the pass of the module's configuration to each member, with the
 * configured insurance, if any.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PassOrderManager {

    private Product product;
    private Product insurance;

    /**
     * A new order, of the pass ("product") and insurance ("insurance") that the module's args name.
     */
    public void newOrder(ConfigArgs moduleArgs) {
        product = new Product(moduleArgs.getMap("product"));
        insurance = moduleArgs.contains("insurance") ? new Product(moduleArgs.getMap("insurance")) : null;
    }

    public Product getProduct(ContactWithKeycardResult member) {
        return product;
    }

    /**
     * The member's insurance, or null.
     */
    public Product getInsurance(ContactWithKeycardResult member) {
        return insurance;
    }

    public double getCost(List<ContactWithKeycardResult> members) {
        double cost = 0;
        for (ContactWithKeycardResult member : members) {
            cost += getProduct(member).getPrice() + (getInsurance(member) == null ? 0 : getInsurance(member).getPrice());
        }
        return cost;
    }

    /**
     * The order's lines for the vendor; onKeycards loads each pass on the member's keycard, else
     * the vendor issues new cards.
     */
    public Create toCreate(List<ContactWithKeycardResult> members, String email, boolean onKeycards) {
        Create orders = new Create(email);
        for (ContactWithKeycardResult member : members) {
            Product memberInsurance = getInsurance(member);
            orders.addLine(member.getContactId(), getProduct(member).getId(), onKeycards ? member.getKeycard() : null,
                    memberInsurance == null ? null : memberInsurance.getId());
        }
        return orders;
    }
}
