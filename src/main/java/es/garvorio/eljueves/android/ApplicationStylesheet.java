/*
 * Application stylesheet that inherits all of its behavior from TiStylesheet unchanged.
 */
package es.garvorio.eljueves.android;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet
{
}
