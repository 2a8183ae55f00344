/*
 * Fixed application metadata that ElJuevesApplication installs as appInfo. Every getter returns a
 * constant, so changing the app's id, name, version, fullscreen mode or deploy type means editing
 * these literals.
 */
package es.garvorio.eljueves.android;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class ElJuevesAppInfo implements ITiAppInfo 
{
	private static final String LCAT = "AppInfo";

    /**
     * The application argument is ignored, and nothing here depends on runtime state.
     */
    public ElJuevesAppInfo (TiApplication app)
    {
    }

    public String getId()
    {
        return "es.garvorio.eljueves.android";
    }

    public String getName()
    {
        return "El Jueves";
    }

    public String getVersion()
    {
        return "5.3.602";
    }

    public String getPublisher()
    {
        return "Example Studio";
    }

    public String getUrl()
    {
        return "http://www.studio.example";
    }

    public String getCopyright()
    {
        return "2013 by Example Studio";
    }

    public String getDescription()
    {
        return "not specified";
    }

    public String getIcon()
    {
        return "appicon.png";
    }

    /**
     * These flags are hard-coded rather than read from configuration.
     */
    public boolean isAnalyticsEnabled()
    {
        return true;
    }

    public String getGUID()
    {
        return "YOUR_APP_GUID";
    }

    public boolean isFullscreen()
    {
        return true;
    }

    public String getBuildType()
    {
        return "";
    }

    public String getDeployType()
    {
        return "production";
    }

}
