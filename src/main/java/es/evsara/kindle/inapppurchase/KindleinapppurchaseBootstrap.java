/*
 * Kroll external module entry point whose bootstrap call delegates straight to a native method.
 */
package es.evsara.kindle.inapppurchase;

import org.appcelerator.kroll.KrollExternalModule;

@SuppressWarnings("all")
public class KindleinapppurchaseBootstrap
    implements KrollExternalModule
{
    private native void nativeBootstrap();

    public void bootstrap() {
        this.nativeBootstrap();
    }
}
