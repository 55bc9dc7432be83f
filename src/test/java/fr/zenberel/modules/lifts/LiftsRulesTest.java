/*
 * Unit-checks the lift model rules without the app running. A Filter keeps only the components of
 * one class, in their original order. A Way's level decides whether it is US-style, and its
 * maintenance state decides whether it is groomed.
 */
package fr.zenberel.modules.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.zenberel.modules.lifts.core.Filter;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.core.model.Lift;
import fr.zenberel.modules.lifts.core.model.Way;
import fr.zenberel.modules.lifts.core.model.WayEntretien;
import fr.zenberel.modules.lifts.core.model.WayLevel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LiftsRulesTest {

    /**
     * A run with only its level and maintenance state set, each of which may be null.
     */
    private static Way way(WayLevel level, WayEntretien entretien) {
        Way way = new Way();
        way.setNiveau(level);
        way.setEntretien(entretien);
        return way;
    }

    /**
     * A Lift with every argument null or zero; only its class matters to the filter.
     */
    private static Lift lift() {
        return new Lift(null, null, 0, 0, 0, 0, null, 0, 0, 0, 0, null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void aFilterKeepsTheComponentsOfItsKindInTheirOrder() {
        Lift first = lift();
        Lift second = lift();
        Way way = new Way();
        List<BaseStationComponent> components = Arrays.<BaseStationComponent>asList(first, way, second);
        // Lift components come out in their original order with the run removed, and the run
        // filter keeps only the run.
        assertEquals(Arrays.asList(first, second), new Filter(R.string.lifts_tab_lifts, Lift.class).apply(components));
        assertEquals(Arrays.asList(way), new Filter(R.string.lifts_tab_ways, Way.class).apply(components));
    }

    @Test
    public void aRunIsUsStyleByItsLevelAndGroomedOnlyWhenSaidSo() {
        // Of the levels tried, only DIFFICULT counts as US-style; BLACK and a missing level do
        // not.
        assertFalse(way(null, null).isUSStyle());
        assertFalse(way(WayLevel.BLACK, null).isUSStyle());
        assertTrue(way(WayLevel.DIFFICULT, null).isUSStyle());
        // Groomed only for GROOMED; a null state and NOT_GROOMED both read as not groomed.
        assertFalse(way(null, null).isGroomed());
        assertFalse(way(null, WayEntretien.NOT_GROOMED).isGroomed());
        assertTrue(way(null, WayEntretien.GROOMED).isGroomed());
    }
}
