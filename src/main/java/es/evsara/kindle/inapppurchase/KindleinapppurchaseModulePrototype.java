/*
 * Rhino binding that makes KindleinapppurchaseModule visible to JavaScript: it registers the
 * methods restore and purchase and the property currentUser under numeric ids, and routes calls
 * back to the Java module. Rhino asks findPrototypeId and findInstanceIdInfo to turn a name into
 * an id, initPrototypeId to build each function, and then execIdCall, getInstanceIdValue or
 * setInstanceIdValue to act on it. The first instance of this exact class becomes a shared static
 * prototype that later instances chain to, until dispose clears it.
 */
package es.evsara.kindle.inapppurchase;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class KindleinapppurchaseModulePrototype extends KrollModulePrototype
{
    // Standard Debugging variables
    private static final String TAG = "KindleinapppurchaseModulePrototype";
    private static final String CLASS_TAG = "KindleinapppurchaseModule";
    private static final boolean DBG = TiConfig.LOGD;
    
    /**
     * Shared instance, set by the first plain constructor call and read by getPrototype and
     * getProxyPrototype; it is null before that and after dispose.
     */
    private static KindleinapppurchaseModulePrototype kindleinapppurchaseModulePrototype;
    
    public static KindleinapppurchaseModulePrototype getProxyPrototype()
    {
        return kindleinapppurchaseModulePrototype;
    }

    public static void dispose()
    {
        if (DBG) {
            Log.d(TAG, "dispose()");
        }
        kindleinapppurchaseModulePrototype = null;
    }
    
    public KindleinapppurchaseModulePrototype()
    {
        super();
        
        // Subclasses never claim the slot, and registration with KrollGeneratedBindings happens
        // once for each stored instance.
        if (kindleinapppurchaseModulePrototype == null && this.getClass().equals(KindleinapppurchaseModulePrototype.class)) {
            kindleinapppurchaseModulePrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
        }
        isModule = true;
    }
    
    public Scriptable getPrototype()
    {
        // The stored prototype chains up to the generic module prototype, while every other
        // instance chains to the stored one, giving a two-level chain.
        return (this == kindleinapppurchaseModulePrototype) ? KrollModulePrototype.getProxyPrototype() : kindleinapppurchaseModulePrototype;
    }
    
    protected Class<? extends Proxy> getParent()
    {
        return KrollModulePrototype.class;
    }
    
    protected KrollProxySupport createProxy(String creationUrl, Object[] args)
    {
        // Objects created from script get a KindleinapppurchaseModule proxy bound to this Rhino
        // object.
        return KrollProxy.createProxy(KindleinapppurchaseModule.class, getRhinoObject(), args, creationUrl);
    }
    
    public void restore(Context context, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "restore()");
        }
        
        // thisObj is expected to be a Proxy wrapping the module; any failure, including a bad
        // cast, is rethrown to script as a runtime exception.
        try {
            KindleinapppurchaseModule proxy = (KindleinapppurchaseModule) ((Proxy) thisObj).getProxy();
            proxy.restore();
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    public void purchase(Context context, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "purchase()");
        }
        
        try {
            KindleinapppurchaseModule proxy = (KindleinapppurchaseModule) ((Proxy) thisObj).getProxy();
            // Extra arguments are ignored; only the first is converted to a Java string.
            if (args.length < 1) {
                throw new IllegalArgumentException("purchase: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            java.lang.String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            proxy.purchase(arg0);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    public java.lang.String getter_currentUser()
    {
        if (DBG) {
            Log.d(TAG, "get currentUser");
        }
        // Reads from this prototype's own proxy, so the result is null until the module's user-id
        // request has succeeded.
        KindleinapppurchaseModule proxy = (KindleinapppurchaseModule) getProxy();
        return proxy.getCurrentUser();
    }
    
    /**
     * Method ids start at 1 for the constructor, and MAX_PROTOTYPE_ID equals the highest of them
     * so that each id has a slot.
     */
    private static final int Id_restore = 2;
    private static final int Id_purchase = 3;
    private static final int Id_constructor = 1;
    
    public static final int MAX_PROTOTYPE_ID = 3;
    
    protected int getMaxPrototypeId()
    {
        return MAX_PROTOTYPE_ID;
    }
    
    /**
     * Picks a candidate by length alone, then confirms it with a full comparison: "restore" is the
     * only name of length 7, so "restors" first picks Id_restore and is reset to 0 below. Zero
     * means the name is not one of these methods.
     */
    protected int findPrototypeId(String s)
    {
        int c = 0;        
        String X = null;
        int s_length = s.length();
        
        if (s_length == 7) {
            X = "restore";
            c = Id_restore;
        } else if (s_length == 8) {
            X = "purchase";
            c = Id_purchase;
        } else if (s_length == 11) {
            X = "constructor";
            c = Id_constructor;
        }
        // The identity test is a fast path for the same string object; equals decides every other
        // case.
        if (X != null && X != s && !X.equals(s)) {
            c = 0;
        }
        return c;
    }
    
    /**
     * Arity is the declared argument count reported for the function; unknown ids go to the parent
     * class.
     */
    protected void initPrototypeId(int id)
    {
        String name;
        int arity;
        switch (id) {
            case Id_constructor: {
                arity = 0;
                name = "constructor";
                break;
            }
            case Id_restore: {
                arity = 0;
                name = "restore";
                break;
            }
            case Id_purchase: {
                arity = 1;
                name = "purchase";
                break;
            }
            default: {
                super.initPrototypeId(id);
                return;
            }
        }
        initPrototypeMethod(CLASS_TAG, id, name, arity);
    }
    
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result = null;
        
        // Functions tagged with another class belong to a parent prototype and are handled there.
        if (!f.hasTag(CLASS_TAG)) {
            result = super.execIdCall(f, cx, scope, thisObj, args);
        } else {
            // Walks up from the receiver to the nearest prototype of this class, so calls on
            // objects that inherit from it still reach a module proxy.
            while (thisObj != null && !(thisObj instanceof KindleinapppurchaseModulePrototype)) {
                thisObj = thisObj.getPrototype();
            }
            int methodId = f.methodId();
            
            switch (methodId) {
                case Id_restore: {
                    restore(cx, thisObj, args);
                    // Both methods return undefined to script.
                    result = Undefined.instance;
                    break;
                }
                case Id_purchase: {
                    purchase(cx, thisObj, args);
                    result = Undefined.instance;
                    break;
                }
                case Id_constructor: {
                    result = jsConstructor(scope, args);
                    break;
                }
                default: {
                    throw new IllegalArgumentException(String.valueOf(methodId));
                }
            }
        }
        
        return result;
    }
    
    /**
     * Instance ids are numbered separately from method ids, so currentUser reuses 1 without
     * clashing with the constructor.
     */
    private static final int Id_currentUser = 1;
    
    public static final int MAX_INSTANCE_ID = 1;
    
    protected int getMaxInstanceId()
    {
        return MAX_INSTANCE_ID;
    }
    
    protected int findInstanceIdInfo(String s)
    {
        int c = 0;
        String X = null;
        
        // Same length-then-compare lookup as findPrototypeId, with currentUser as the only
        // candidate.
        if (s.length() == 11) {
            X = "currentUser";
            c = Id_currentUser;
        }
        if (X != null && X != s && !X.equals(s)) {
            c = 0;
        }
        if (c != 0) {
            // The PERMANENT attribute is packed together with the id. Any non-zero result means
            // the name was found.
            c = instanceIdInfo(PERMANENT, c);
        }
        
        return c;
    }
    
    protected String getInstanceIdName(int id)
    {
        switch (id) {
            case Id_currentUser: {
                return "currentUser";
            }
            default: {
                throw new IllegalArgumentException(String.valueOf(id));
            }
        }
    }
    
    protected Object getInstanceIdValue(int id, Scriptable start)
    {
        KindleinapppurchaseModulePrototype proto = this;
        // Same receiver walk as in execIdCall; when no matching prototype is found, this one
        // supplies the value.
        while (start != null && !(start instanceof KindleinapppurchaseModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof KindleinapppurchaseModulePrototype) {
            proto = (KindleinapppurchaseModulePrototype) start;
        }
        
        switch (id) {
            case Id_currentUser: {
                return proto.getter_currentUser();
            }
            default: {
                throw new IllegalArgumentException(String.valueOf(id));
            }
        }
    }
    
    protected void setInstanceIdValue(int id, Scriptable start, Object value)
    {
        KindleinapppurchaseModulePrototype proto = this;
        while (start != null && !(start instanceof KindleinapppurchaseModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof KindleinapppurchaseModulePrototype) {
            proto = (KindleinapppurchaseModulePrototype) start;
        }
        
        switch (id) {
            case Id_currentUser: {
                String propName = "currentUser";
                // An assignment from script goes through setProperty and onPropertyChanged; the
                // getter still reads the module's private field, which only
                // processGetUserIdResponse assigns.
                proto.setProperty(propName, value);
                proto.onPropertyChanged(propName, value);
                return;
            }
            default: {
                throw new IllegalArgumentException(String.valueOf(id));
            }
        }
    }

    public java.lang.String getClassName()
    {
        return CLASS_TAG;
    }

    private static final int ISTART = 0;
    
}
