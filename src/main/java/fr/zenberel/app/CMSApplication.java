/*
 * Declares the feature modules the app is built from by handing factory objects to the
 * AbstractApplication base class. Its only logic is getModulesFactories, which builds a new array
 * of fourteen factory instances on every call and keeps no reference to them.
 */
package fr.zenberel.app;

import fr.zenberel.modules.classicsocial.ModuleClassicSocialFactory;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.dynamic.ModuleDynamicFactory;
import fr.zenberel.modules.help.ModuleHelpFactory;
import fr.zenberel.modules.lifts.ModuleLiftsFactory;
import fr.zenberel.modules.mountainweather.ModuleMountainWeatherFactory;
import fr.zenberel.modules.photos.ModulePhotosFactory;
import fr.zenberel.modules.runwaymap.ModuleRunwayMapFactory;
import fr.zenberel.modules.skipassjbconcept.ModuleSkiPassJbconceptFactory;
import fr.zenberel.modules.skiplus.ModuleSkiPlusFactory;
import fr.zenberel.modules.socialplus.ModuleSocialPlusFactory;
import fr.zenberel.modules.supermodule.ModuleSuperFactory;
import fr.zenberel.modules.tilemap.ModuleTileMapFactory;
import fr.zenberel.modules.video.ModuleVideoFactory;
import fr.zenberel.modules.webcam.ModuleWebcamFactory;

import org.androidannotations.annotations.EApplication;

@EApplication
public class CMSApplication extends AbstractApplication {

    @Override
    public BaseModuleFactory[] getModulesFactories() {

        // Each call creates new factory objects, so repeated calls return distinct instances; the
        // comma after the last entry is legal in a Java array initializer.
        return new BaseModuleFactory[] {
            new ModuleDynamicFactory(),
            new ModuleHelpFactory(),
            new ModuleSuperFactory(),
            new ModuleTileMapFactory(),
            new ModulePhotosFactory(),
            new ModuleRunwayMapFactory(),
            new ModuleLiftsFactory(),
            new ModuleSkiPlusFactory(),
            new ModuleSkiPassJbconceptFactory(),
            new ModuleSocialPlusFactory(),
            new ModuleVideoFactory(),
            new ModuleMountainWeatherFactory(),
            new ModuleClassicSocialFactory(),
            new ModuleWebcamFactory(),
        };
    }
}
