// The container stand-in (see the README): the state and work of the framework's runtime on the
// device, read from the app's declaration files on the class path (the framework's own formats,
// reduced to the elements read below).
package container;

import java.beans.FeatureDescriptor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ImportHandler;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.MethodNotFoundException;
import javax.el.PropertyNotWritableException;
import javax.el.StaticFieldELResolver;
import javax.el.VariableMapper;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventListener;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Static container state: declarations, scopes, features and pages, credentials, scripts, push. */
public final class Container {
    /** Credential store key of the login connection, handed to the listener's loginSuccessful. */
    public static final String LOGIN_KEY = "EBSRestConn";

    /** A feature of maf-feature.xml with its run-time state. */
    static final class Feature {
        final String id;
        final String name;
        final String listenerClass;
        final TaskFlow flow;
        oracle.adfmf.feature.LifeCycleListener listener;
        ScopeMap pageFlowScope = new ScopeMap("pageFlow");
        String view;
        /** Whether the current activity has been entered (its method run or its page's loads). */
        boolean entered;
        final Deque<String> history = new ArrayDeque<>();
        final Map<String, Bindings> bindings = new HashMap<>();
        final Map<String, Object> dataControls = new ConcurrentHashMap<>();

        Feature(String id, String name, String listenerClass, TaskFlow flow) {
            this.id = id;
            this.name = name;
            this.listenerClass = listenerClass;
            this.flow = flow;
            this.view = flow == null ? null : flow.defaultActivity;
        }
    }

    /**
     * A task flow: views (id to page path), method calls (id to method expression), control-flow
     * cases (from, outcome, to) and beans.
     */
    static final class TaskFlow {
        String defaultActivity;
        final Map<String, String> views = new LinkedHashMap<>();
        final Map<String, String> methodCalls = new HashMap<>();
        final List<String[]> cases = new ArrayList<>();
        final Map<String, String[]> beans = new HashMap<>();
    }

    /** A scope; a managed bean declared in this scope is created on first read of its name. */
    static final class ScopeMap extends HashMap<String, Object> {
        private final String scope;

        ScopeMap(String scope) {
            this.scope = scope;
        }

        @Override
        public Object get(Object key) {
            synchronized (this) {
                if (containsKey(key)) {
                    return super.get(key);
                }
            }
            String[] bean = key instanceof String ? bean((String) key) : null;
            if (bean == null || !scope.equals(bean[1])) {
                return null;
            }
            Object created = instantiate(bean[0]);
            synchronized (this) {
                if (!containsKey(key)) {
                    super.put((String) key, created);
                }
                return super.get(key);
            }
        }

        @Override
        public synchronized Object put(String key, Object value) {
            return super.put(key, value);
        }
    }

    public static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();
    private static final CompositeELResolver RESOLVER = new CompositeELResolver();
    private static final ImportHandler IMPORTS = new ImportHandler();

    static {
        RESOLVER.add(new TopResolver());
        RESOLVER.add(new MapELResolver());
        RESOLVER.add(new ListELResolver());
        RESOLVER.add(new ArrayELResolver());
        RESOLVER.add(new StaticFieldELResolver());
        RESOLVER.add(new BeanELResolver());
        PropertyEditorManager.registerEditor(Date.class, DateEditor.class);
    }

    /**
     * A date field's text, an ISO 8601 instant such as 2016-03-04T20:47:29.692Z, becomes a
     * java.util.Date where EL expects one (EL coerces a String through the type's editor).
     */
    public static final class DateEditor extends PropertyEditorSupport {
        @Override
        public void setAsText(String text) {
            setValue(Date.from(Instant.parse(text.trim())));
        }
    }

    // declarations
    private static volatile boolean loaded;
    private static String appId;
    private static String appName;
    private static String appListenerClass;
    private static final List<String> featureOrder = new ArrayList<>();
    private static final Map<String, Feature> features = new LinkedHashMap<>();
    private static final Map<String, String[]> beans = new HashMap<>();
    private static final Map<String, String> dataControlClasses = new HashMap<>();
    private static final Map<String, String> pageDefs = new HashMap<>();

    // run-time state
    static final ScopeMap applicationScope = new ScopeMap("application");
    static final ScopeMap viewScope = new ScopeMap("view");
    static final ScopeMap requestScope = new ScopeMap("request");
    static final Map<String, Object> preferenceScope = new ConcurrentHashMap<>();
    static final Map<String, Object> deviceScope = new ConcurrentHashMap<>();
    static final Map<String, Object> securityContext = new HashMap<>();
    private static final ScopeMap noFeaturePageFlow = new ScopeMap("pageFlow");
    private static final Bindings noBindings = new Bindings();
    private static final Map<String, Map<String, String>> bundleFiles = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> bundles = new ConcurrentHashMap<>();
    private static final Map<String, Object> noFeatureDataControls = new ConcurrentHashMap<>();
    private static final Map<String, Object> data = new HashMap<>() {
        @Override
        public Object get(Object id) {
            return Map.of("dataProvider", getDataControl(String.valueOf(id)));
        }
    };
    private static final List<ScriptHandler> scriptHandlers = new CopyOnWriteArrayList<>();
    private static final List<EventListener> pushListeners = new CopyOnWriteArrayList<>();
    private static volatile Feature current;
    private static volatile LifeCycleListener appListener;

    static {
        securityContext.put("userName", null);
        securityContext.put("authenticated", Boolean.FALSE);
    }

    private Container() {
    }

    // ---------------------------------------------------------------- application and login

    /** Creates the listener-class of maf-application.xml and calls start() and activate(). */
    public static LifeCycleListener startApplication() {
        load();
        if (appListenerClass == null) {
            throw new AdfException("No listener-class in .adf/META-INF/maf-application.xml", "ERROR");
        }
        LifeCycleListener listener = (LifeCycleListener) instantiate(appListenerClass);
        appListener = listener;
        listener.start();
        listener.activate();
        return listener;
    }

    /**
     * Signs in as the login feature does: keeps the Basic credentials (in the REST stand-in,
     * RestServiceAdapterFactory.setCredentials), sets securityContext.userName/authenticated,
     * keeps the server's service version (setting eam.server.version) where the app reads it and
     * calls the listener's loginSuccessful(LOGIN_KEY).
     */
    public static void login(String user, String password) {
        RestServiceAdapterFactory.setCredentials(user, password);
        synchronized (securityContext) {
            securityContext.put("userName", user);
            securityContext.put("authenticated", Boolean.TRUE);
        }
        String version = System.getProperty("eam.server.version");
        if (version != null) {
            PreferenceStore.setPreference("GLOBAL", "APP-INFO", "version", version);
            applicationScope.put("EBSServiceVersion", version);
        }
        if (appListener != null) {
            invoke(appListener, "loginSuccessful", Arrays.asList((Object) LOGIN_KEY));
        }
    }

    /**
     * Forgets the credentials, marks the user signed out and ends the session's features: each is
     * reset (resetFeature), so that it is entered through its first activity when next shown.
     */
    public static void logout() {
        RestServiceAdapterFactory.setCredentials(null, null);
        synchronized (securityContext) {
            securityContext.put("userName", null);
            securityContext.put("authenticated", Boolean.FALSE);
        }
        features.keySet().forEach(id -> resetFeature(id, false));
    }

    public static ApplicationInformation getApplicationInformation() {
        load();
        List<String> ids = featureOrder.isEmpty() ? new ArrayList<>(features.keySet()) : featureOrder;
        return new ApplicationInformation(appId, appName, ids.toArray(new String[0]));
    }

    // ---------------------------------------------------------------- features and pages

    public static String getFeatureId() {
        Feature f = current;
        return f == null ? null : f.id;
    }

    public static String getFeatureName() {
        Feature f = current;
        return f == null ? null : f.name;
    }

    /** The view id of the current feature's current page, or null. */
    public static String getPage() {
        Feature f = current;
        return f == null ? null : f.view;
    }

    /** Makes the feature current: deactivates the old one's listener, activates the new one's. */
    public static void gotoFeature(String featureId) {
        Feature f = feature(featureId);
        Feature old = current;
        if (f == old) {
            return;
        }
        if (old != null && old.listener != null) {
            old.listener.deactivate();
        }
        current = f;
        viewScope.clear();
        requestScope.clear();
        if (f.listener == null && f.listenerClass != null) {
            f.listener = (oracle.adfmf.feature.LifeCycleListener) instantiate(f.listenerClass);
        }
        if (f.listener != null) {
            f.listener.activate();
        }
        enter(f);
    }

    /**
     * Starts the feature afresh (new pageFlowScope, bindings and data controls, default activity),
     * then goes there if asked.
     */
    public static void resetFeature(String featureId, boolean gotoFeature) {
        Feature f = feature(featureId);
        f.pageFlowScope = new ScopeMap("pageFlow");
        synchronized (f.bindings) {
            f.bindings.clear();
        }
        f.dataControls.clear();
        f.history.clear();
        showView(f, f.flow == null ? null : f.flow.defaultActivity);
        if (gotoFeature) {
            gotoFeature(featureId);
        }
    }

    /** Goes to the first feature of maf-application.xml. */
    public static void gotoDefaultFeature() {
        String[] ids = getApplicationInformation().getFeatures();
        if (ids.length == 0) {
            throw new AdfException("The application declares no features", "ERROR");
        }
        gotoFeature(ids[0]);
    }

    /** Makes a view of the current feature current, by view id or page path. */
    public static void gotoPage(String page) {
        Feature f = current;
        if (f == null || f.flow == null) {
            throw new AdfException("The current feature has no task flow", "ERROR");
        }
        for (Map.Entry<String, String> v : f.flow.views.entrySet()) {
            if (v.getKey().equals(page) || strip(v.getValue()).equals(strip(page))) {
                if (f.view != null) {
                    f.history.push(f.view);
                }
                showView(f, v.getKey());
                return;
            }
        }
        throw new AdfException("No page " + page + " in feature " + f.id, "ERROR");
    }

    /**
     * Moves the current page of the current feature along the control-flow case for the outcome
     * ("__back" returns to the previous page). Returns whether the page changed.
     */
    public static boolean navigate(String outcome) {
        return navigate(current, outcome);
    }

    private static boolean navigate(Feature f, String outcome) {
        if (f == null || f.flow == null || outcome == null) {
            return false;
        }
        if ("__back".equals(outcome)) {
            if (f.history.isEmpty()) {
                return false;
            }
            showView(f, f.history.pop());
            return true;
        }
        String to = null;
        for (String[] c : f.flow.cases) {
            if (outcome.equals(c[1]) && c[0].equals(f.view)) {
                to = c[2];
            }
        }
        // Only a from-activity-id of exactly * (or a rule with none, which readFlow stores as *)
        // is a wildcard here. ADF task flows also accept an id ending in *, such as a prefix
        // followed by *, and match it to every activity whose id starts with that prefix. This
        // stub never matches those ids.
        for (String[] c : f.flow.cases) {
            if (to == null && outcome.equals(c[1]) && "*".equals(c[0])) {
                to = c[2];
            }
        }
        // Only views and method calls are read from the task flow, so an outcome that leads
        // anywhere else does nothing and returns false. A router or a task-flow-return is one such
        // activity. MAF task flows run those activities too.
        if (to == null || !f.flow.views.containsKey(to) && !f.flow.methodCalls.containsKey(to)) {
            return false;
        }
        if (f.view != null && !f.flow.methodCalls.containsKey(f.view)) {
            f.history.push(f.view);
        }
        showView(f, to);
        return true;
    }

    /**
     * Enters the current activity of the feature once it is current: a method call runs its method
     * and follows the method's result as the outcome; a page
     * runs the invokeAction executables of its page definition.
     */
    private static void enter(Feature f) {
        if (f != current || f.entered || f.flow == null || f.view == null) {
            return;
        }
        f.entered = true;
        String call = f.flow.methodCalls.get(f.view);
        if (call == null) {
            bindings().load();
            return;
        }
        ELContext ctx = elContext();
        Object result = FACTORY.createMethodExpression(ctx, call, Object.class, new Class<?>[0])
            .invoke(ctx, new Object[0]);
        // Here the outcome is always the string of the method's result, so a null result becomes
        // the outcome "null". An ADF method-call activity can instead declare a fixed-outcome in
        // its outcome element. This stub does not read that element.
        navigate(f, String.valueOf(result));
    }

    private static void showView(Feature f, String view) {
        f.view = view;
        f.entered = false;
        if (f == current) {
            viewScope.clear();
            requestScope.clear();
        }
        // The page's loadBundle elements publish their bundles.
        String path = f.flow == null || view == null ? null : f.flow.views.get(view);
        Element page = path == null ? null : parse("public_html/" + strip(path));
        for (Element b : page == null ? List.<Element>of() : all(page, "loadBundle")) {
            loadBundle(attr(b, "basename"), attr(b, "var"));
        }
        enter(f);
    }

    /**
     * Runs an action or listener method expression: without arguments, or with the event the
     * method takes (an ActionEvent, a ValueChangeEvent - carrying the old and new value of the
     * last set, once, as the field's change does; else no values - or a RangeChangeEvent). A
     * String result is an outcome and moves the current page along its case.
     */
    public static Object invokeAction(String expression) {
        ELContext ctx = elContext();
        Object outcome = null;
        try {
            outcome = FACTORY.createMethodExpression(ctx, expression, Object.class, new Class<?>[0])
                .invoke(ctx, new Object[0]);
        } catch (MethodNotFoundException e) {
            Object[] events = { new ActionEvent(), new ValueChangeEvent(lastChange[0], lastChange[1]),
                                new RangeChangeEvent() };
            for (int i = 0; i < events.length; i++) {
                ctx = elContext();
                try {
                    outcome = FACTORY.createMethodExpression(ctx, expression, Object.class,
                                                             new Class<?>[] { events[i].getClass() })
                        .invoke(ctx, new Object[] { events[i] });
                    if (i == 1) {
                        lastChange = new Object[2];
                    }
                    break;
                } catch (MethodNotFoundException notThis) {
                    if (i == events.length - 1) {
                        throw notThis;
                    }
                }
            }
        }
        if (outcome instanceof String) {
            navigate((String) outcome);
        }
        return outcome;
    }

    private static Feature feature(String featureId) {
        load();
        Feature f = features.get(featureId);
        if (f == null) {
            throw new AdfException("Feature not found: " + featureId, "ERROR");
        }
        return f;
    }

    private static String strip(String path) {
        return path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
    }

    // ---------------------------------------------------------------- scripts and push

    public static void addScriptHandler(ScriptHandler handler) {
        scriptHandlers.add(handler);
    }

    /**
     * A container script call: offered to the script handlers first; the AMX doNavigation call
     * moves the feature's page; anything else is printed.
     */
    public static Object invokeScript(String featureId, String function, Object[] args) {
        for (ScriptHandler h : scriptHandlers) {
            Object answer = h.handle(featureId, function, args);
            if (answer != null) {
                return answer;
            }
        }
        if ("adf.mf.api.amx.doNavigation".equals(function) && args != null && args.length > 0) {
            Feature f = featureId == null ? null : features.get(featureId);
            navigate(f == null ? current : f, String.valueOf(args[0]));
            return null;
        }
        // Unhandled script calls are only printed, and the result is always null. In MAF, the
        // container runs the named JavaScript function in the feature's web view.
        System.out.println("[script] " + featureId + " " + function + " " + Arrays.deepToString(args));
        return null;
    }

    /** Keeps a listener added to the push notification event source. */
    public static void registerPushListener(EventListener listener) {
        pushListeners.add(listener);
    }

    /** Delivers a push message (its JSON payload, application state 1) to every push listener. */
    public static void deliverPush(String json) {
        if (pushListeners.isEmpty()) {
            System.out.println("[push] no push listener registered");
        }
        for (EventListener l : pushListeners) {
            // Messages arrive here only when deliverPush is called, for example from the console's
            // push command. MAF passes on push messages that come from the device platform's
            // notification service.
            l.onMessage(new Event(json, 1));
        }
    }

    // ---------------------------------------------------------------- EL

    public static ELContext elContext() {
        return new ELContext() {
            @Override
            public ELResolver getELResolver() {
                return RESOLVER;
            }

            @Override
            public FunctionMapper getFunctionMapper() {
                return null;
            }

            @Override
            public VariableMapper getVariableMapper() {
                return null;
            }

            @Override
            public ImportHandler getImportHandler() {
                return IMPORTS;
            }
        };
    }

    /** Makes a class's static methods callable from EL by its simple name (as a web view's script can). */
    public static void importClass(String className) {
        IMPORTS.importClass(className);
    }

    /** The value of an EL expression, coerced to the type. */
    public static Object eval(String expression, Class<?> type) {
        ELContext ctx = elContext();
        return FACTORY.createValueExpression(ctx, expression, type).getValue(ctx);
    }

    /** The old and new value of the last assign, for the value change listener run next. */
    private static Object[] lastChange = new Object[2];

    /** Sets the target of an EL expression. */
    public static void assign(String expression, Object value) {
        ELContext ctx = elContext();
        javax.el.ValueExpression ve = FACTORY.createValueExpression(ctx, expression, Object.class);
        Object old = null;
        try {
            old = ve.getValue(ctx);
        } catch (RuntimeException unreadable) {
            // not readable before it is set: no old value
        }
        ve.setValue(ctx, value);
        Object now = value;
        try {
            now = ve.getValue(ctx);
        } catch (RuntimeException unreadable) {
            // keep the value as set
        }
        lastChange = new Object[] { old, now };
    }

    /** A property of an object (bean property, map key, list index) as EL reads it. */
    public static Object property(Object base, String name) {
        return RESOLVER.getValue(elContext(), base, name);
    }

    static void setProperty(Object base, String name, Object value) {
        ELContext ctx = elContext();
        Class<?> type = RESOLVER.getType(ctx, base, name);
        RESOLVER.setValue(elContext(), base, name, type == null ? value : convert(value, type));
    }

    /** Resolves the top-level names, and turns an attribute binding into its value where a value is expected. */
    private static final class TopResolver extends ELResolver {
        @Override
        public Object getValue(ELContext ctx, Object base, Object property) {
            if (base != null || IMPORTS.resolveClass(String.valueOf(property)) != null) {
                return null;
            }
            ctx.setPropertyResolved(true);
            return topLevel(String.valueOf(property));
        }

        @Override
        public Class<?> getType(ELContext ctx, Object base, Object property) {
            if (base == null) {
                ctx.setPropertyResolved(true);
                return Object.class;
            }
            return null;
        }

        @Override
        public void setValue(ELContext ctx, Object base, Object property, Object value) {
            if (base == null) {
                throw new PropertyNotWritableException(String.valueOf(property));
            }
        }

        @Override
        public boolean isReadOnly(ELContext ctx, Object base, Object property) {
            if (base == null) {
                ctx.setPropertyResolved(true);
            }
            return true;
        }

        @Override
        public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx, Object base) {
            return null;
        }

        @Override
        public Class<?> getCommonPropertyType(ELContext ctx, Object base) {
            return base == null ? String.class : null;
        }

        @Override
        public Object convertToType(ELContext ctx, Object obj, Class<?> type) {
            // A missing value read as a Boolean is false (the EL 2 rule, which the app's code
            // relies on where it unboxes such values).
            boolean attribute = obj instanceof Bindings.Attribute && type != null && !type.isInstance(obj);
            if (type == Boolean.class && (attribute ? ((Bindings.Attribute) obj).getInputValue() : obj) == null) {
                ctx.setPropertyResolved(true);
                return Boolean.FALSE;
            }
            if (attribute) {
                Object value = FACTORY.coerceToType(((Bindings.Attribute) obj).getInputValue(), type);
                ctx.setPropertyResolved(true);
                return value;
            }
            return null;
        }
    }

    private static Object topLevel(String name) {
        switch (name) {
        case "applicationScope":
            return applicationScope;
        case "pageFlowScope":
            return pageFlowScope();
        case "viewScope":
            return viewScope;
        case "requestScope":
            return requestScope;
        case "preferenceScope":
            return preferenceScope;
        case "deviceScope":
            return deviceScope;
        case "securityContext":
            return securityContext;
        case "data":
            return data;
        case "bindings":
            return bindings();
        default:
        }
        Map<String, String> bundle = bundles.get(name);
        if (bundle != null) {
            return bundle;
        }
        String[] bean = bean(name);
        if (bean != null) {
            Map<String, Object> scope = scope(bean[1]);
            return scope == null ? instantiate(bean[0]) : scope.get(name);
        }
        return null;
    }

    private static ScopeMap pageFlowScope() {
        Feature f = current;
        return f == null ? noFeaturePageFlow : f.pageFlowScope;
    }

    private static Map<String, Object> scope(String scope) {
        switch (String.valueOf(scope)) {
        case "application":
            return applicationScope;
        case "pageFlow":
            return pageFlowScope();
        case "view":
            return viewScope;
        case "request":
            return requestScope;
        default:
            return null;
        }
    }

    /** The managed bean declared under the name, current feature's task flow first: {class, scope}. */
    private static String[] bean(String name) {
        load();
        Feature f = current;
        String[] bean = f == null || f.flow == null ? null : f.flow.beans.get(name);
        return bean != null ? bean : beans.get(name);
    }

    /** The binding container of the current page (empty when the page has no page definition). */
    static Bindings bindings() {
        load();
        Feature f = current;
        if (f == null || f.view == null || f.flow == null) {
            return noBindings;
        }
        String page = strip(f.flow.views.get(f.view));
        synchronized (f.bindings) {
            return f.bindings.computeIfAbsent(page, p -> Bindings.load(pageDefs.get(p)));
        }
    }

    // ---------------------------------------------------------------- bundles, data controls

    /** Reads the .xlf file for the bundle name from the class path and publishes it as var. */
    public static void loadBundle(String name, String var) {
        bundles.put(var, bundleFiles.computeIfAbsent(name, n -> {
            Map<String, String> texts = new HashMap<>();
            Element root = parse(n.replace('.', '/') + ".xlf");
            if (root == null) {
                System.err.println("[container] no bundle file for " + n);
                return texts;
            }
            for (Element unit : all(root, "trans-unit")) {
                // The base file's source text is always used. No locale-specific file or target
                // element is looked for. MAF picks the bundle variant that matches the device
                // locale.
                texts.put(unit.getAttribute("id"), text(unit, "source"));
            }
            return texts;
        }));
    }

    /** The current feature's instance of a data control of DataControls.dcx, created on first use there. */
    public static Object getDataControl(String id) {
        load();
        Feature f = current;
        Map<String, Object> dataControls = f == null ? noFeatureDataControls : f.dataControls;
        Object dc = dataControls.get(id);
        if (dc == null) {
            String cls = dataControlClasses.get(id);
            if (cls == null) {
                throw new AdfException("Data control not found: " + id, "ERROR");
            }
            Object created = instantiate(cls);
            dc = dataControls.putIfAbsent(id, created);
            return dc == null ? created : dc;
        }
        return dc;
    }

    /** Folder number which (0 temporary, 1 application, 2 device only, 3 download) under eam.data.dir. */
    public static String directory(int which) {
        String[] names = { "temp", "application", "deviceOnly", "download" };
        File base = new File(System.getProperty("eam.data.dir",
                                                new File(System.getProperty("java.io.tmpdir"), "eam-data").getPath()));
        File dir = new File(base, which >= 0 && which < names.length ? names[which] : "dir" + which);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // ---------------------------------------------------------------- reflection

    /**
     * Calls the public method of the name taking as many arguments, converting each argument to
     * its parameter type. An exception of the method is thrown on (checked ones wrapped).
     */
    public static Object invoke(Object target, String name, List<?> args) {
        Method found = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()
                && (found == null || accepts(m, args))) {
                found = m;
            }
        }
        if (found == null) {
            throw new AdfInvocationException(new NoSuchMethodException(
                target.getClass().getName() + "." + name + " with " + args.size() + " arguments"));
        }
        Class<?>[] types = found.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        try {
            return found.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (IllegalAccessException e) {
            throw new AdfInvocationException(e);
        }
    }

    private static boolean accepts(Method m, List<?> args) {
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (args.get(i) != null && !wrap(types[i]).isInstance(args.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The value as the type: null stays null (a primitive gets its zero), otherwise EL coercion. */
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? FACTORY.coerceToType(null, type) : null;
        }
        return wrap(type).isInstance(value) ? value : FACTORY.coerceToType(value, type);
    }

    private static Class<?> wrap(Class<?> type) {
        return MethodType.methodType(type).wrap().returnType();
    }

    /** A class by name; the primitive type names too. */
    static Class<?> classFor(String name) {
        for (Class<?> p : new Class<?>[] { int.class, long.class, boolean.class, double.class, float.class,
                                          short.class, byte.class, char.class }) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        try {
            return Class.forName(name, true, Container.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AdfException(e);
        }
    }

    static Object instantiate(String className) {
        try {
            return classFor(className).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new AdfException(e);
        }
    }

    private static RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return cause instanceof RuntimeException ? (RuntimeException) cause : new AdfInvocationException(cause);
    }

    // ---------------------------------------------------------------- declaration files

    private static void load() {
        if (!loaded) {
            loadFiles();
        }
    }

    private static synchronized void loadFiles() {
        if (!loaded) {
            try {
                readFiles();
            } finally {
                loaded = true;
            }
        }
    }

    private static void readFiles() {
        Element app = parse(".adf/META-INF/maf-application.xml");
        if (app != null) {
            appId = attr(app, "id");
            appName = attr(app, "name");
            appListenerClass = attr(app, "listener-class");
            for (Element ref : all(app, "featureReference")) {
                featureOrder.add(attr(ref, "id"));
            }
        }
        Element unbounded = parse("public_html/adfc-mobile-config.xml");
        if (unbounded != null) {
            beans.putAll(readFlow(unbounded, null).beans);
        }
        Element featureFile = parse("META-INF/maf-feature.xml");
        for (Element f : featureFile == null ? List.<Element>of() : all(featureFile, "feature")) {
            TaskFlow flow = null;
            List<Element> amx = all(f, "amx");
            if (!amx.isEmpty() && attr(amx.get(0), "file") != null) {
                String[] file = attr(amx.get(0), "file").split("#", 2);
                Element root = parse("public_html/" + strip(file[0]));
                flow = root == null ? null : readFlow(root, file.length > 1 ? file[1] : null);
            }
            String id = attr(f, "id");
            features.put(id, new Feature(id, attr(f, "name"), attr(f, "listener-class"), flow));
            if (flow != null) {
                flow.beans.forEach(beans::putIfAbsent);
            }
        }
        Element dcx = parse("META-INF/DataControls.dcx");
        for (Element dc : dcx == null ? List.<Element>of() : all(dcx, "*")) {
            if (attr(dc, "id") != null && attr(dc, "BeanClass") != null) {
                dataControlClasses.put(attr(dc, "id"), attr(dc, "BeanClass"));
            }
        }
        Element cpx = parse("META-INF/DataBindings.cpx");
        if (cpx != null) {
            Map<String, String> usages = new HashMap<>();
            Map<String, String> pageMap = new HashMap<>();
            for (Element p : all(cpx, "page")) {
                if (attr(p, "usageId") != null) {
                    pageMap.put(strip(attr(p, "path")), attr(p, "usageId"));
                } else if (attr(p, "id") != null) {
                    usages.put(attr(p, "id"), attr(p, "path"));
                }
            }
            pageMap.forEach((page, usage) -> pageDefs.put(page, usages.get(usage)));
        }
    }

    /** Reads a task flow: the task-flow-definition of the id (the whole file when null). */
    private static TaskFlow readFlow(Element root, String id) {
        Element def = root;
        for (Element d : all(root, "task-flow-definition")) {
            if (id != null && id.equals(attr(d, "id"))) {
                def = d;
            }
        }
        TaskFlow flow = new TaskFlow();
        flow.defaultActivity = text(def, "default-activity");
        for (Element b : all(def, "managed-bean")) {
            flow.beans.put(text(b, "managed-bean-name"),
                           new String[] { text(b, "managed-bean-class"), text(b, "managed-bean-scope") });
        }
        for (Element v : all(def, "view")) {
            flow.views.put(attr(v, "id"), text(v, "page"));
        }
        for (Element m : all(def, "method-call")) {
            flow.methodCalls.put(attr(m, "id"), text(m, "method"));
        }
        for (Element rule : all(def, "control-flow-rule")) {
            String from = text(rule, "from-activity-id");
            for (Element c : all(rule, "control-flow-case")) {
                flow.cases.add(new String[] { from == null ? "*" : from, text(c, "from-outcome"),
                                              text(c, "to-activity-id") });
            }
        }
        return flow;
    }

    /** The root element of a class-path XML file, or null when there is no such file. */
    static Element parse(String resource) {
        try (InputStream in = Container.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null
                : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new AdfException("Cannot read " + resource + ": " + e, "ERROR");
        }
    }

    /** The descendant elements of the local name (any name for "*"), prefixes ignored. */
    static List<Element> all(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            if ("*".equals(localName) || localName.equals(local(e))) {
                result.add(e);
            }
        }
        return result;
    }

    static String local(Element e) {
        String tag = e.getTagName();
        return tag.substring(tag.indexOf(':') + 1);
    }

    /** The trimmed text of the first descendant element of the local name, or null. */
    static String text(Element parent, String localName) {
        List<Element> found = all(parent, localName);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    /** An attribute's value, null when absent or empty. */
    static String attr(Element e, String name) {
        String value = e.getAttribute(name);
        return value.isEmpty() ? null : value;
    }
}
