/*
 * Registers KindleinapppurchaseModulePrototype as the Rhino binding for the module's fully
 * qualified class name, so script lookups of that name use it.
 */
package es.evsara.kindle.inapppurchase;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class kindleinapppurchaseGeneratedBindings
{
    public static void init()
    {
        KrollBindings.addExternalBinding("es.evsara.kindle.inapppurchase.KindleinapppurchaseModule", KindleinapppurchaseModulePrototype.class);

    }
}
