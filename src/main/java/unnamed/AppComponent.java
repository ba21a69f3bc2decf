/*
 * Builds the application's dependency graph once, from the modules, Application, PlatformInfo and
 * ContextProvider handed to the constructor. Each public field holds a factory or provider made
 * from constructor arguments, from earlier fields, or from locals that exist only to feed one
 * later factory. Many factory classes are reused with a trailing integer tag, so the same class
 * appears under several fields with different tags. Some factories pass through
 * ScopedProviders.cached before being stored, and later factories receive that cached form. The
 * fields are final, so nothing is rebuilt after construction.
 */
package unnamed;

import android.app.Application;

public final class AppComponent {
    public final AppComponent self = this;
    public final InstanceProvider apiKeyStoreLazy;
    public final ComponentBinding lifecycleObserver;
    public final ValueFactory platformInfoResult;
    public final ModuleFactory repository;
    public final IndexedFactory keyModuleLocalResult;
    public final PairFactory remoteDataSource;
    public final ValueFactory appProvider;
    public final ModuleFactory database;
    public final SwitchFactory dao;
    public final IndexedFactory daoFactory;
    public final InstanceProvider cacheLazy;
    public final SwitchFactory prefs;
    public final TripleFactory syncer;
    public final InstanceProvider networkLazy;
    public final PairFactory apiService;
    public final CoordinatorFactory coordinator;
    public final PairFactory sessionStore;
    public final CombinedFactory flowHub;
    public final InstanceProvider viewModelFactory;
    public final InstanceProvider timer;
    public final TripleFactory scheduler;
    public final InstanceProvider clockLazy;
    public final InstanceProvider handlerLazy;
    public final InstanceProvider syncLazy;
    public final InstanceProvider dispatcher;
    public final InstanceProvider coroutineScope;
    public final SwitchFactory tokenHolder;
    public final InstanceProvider resolver;
    public final InstanceProvider paymentLazy;
    public final SwitchFactory connectivity;

    // Providers are wired in dependency order; each one may only refer to those created before it.
    public AppComponent(KeyModule keyModule, IoModule ioModule, CacheModule cacheModule, NetworkModule networkModule, Application application, PlatformInfo platformInfo, ContextProvider contextProvider) {
        super();
        // Wraps platformInfo; it is used only to build apiKeyStoreLazy.
        ValueFactory platformResult = ValueFactory.of(platformInfo);
        this.apiKeyStoreLazy = ScopedProviders.cached(new SwitchFactory(platformResult, 4));
        // Receives this component before most fields are assigned, so it must not read them while
        // the constructor is still running.
        this.lifecycleObserver = new ComponentBinding(this, 0);
        // Holds contextProvider, not platformInfo; repository, prefs and ioIsBusyLocal are built
        // from it.
        this.platformInfoResult = ValueFactory.of(contextProvider);
        // ioModule feeds both repository here and database below, with different tags (11 and 12)
        // and different inputs: the context provider here, the application there.
        this.repository = new ModuleFactory(ioModule, this.platformInfoResult, 11);
        this.keyModuleLocalResult = new IndexedFactory(8, keyModule);
        this.remoteDataSource = new PairFactory(this.repository, this.keyModuleLocalResult, 5);
        this.appProvider = ValueFactory.of(application);
        this.database = new ModuleFactory(ioModule, this.appProvider, 12);
        this.dao = new SwitchFactory(this.database, 1);
        this.daoFactory = new IndexedFactory(9, this.dao);
        // This cached cacheModule provider is shared by apiService, coordinator, scheduler,
        // handlerLazy, syncLazy, coroutineScope, resolver and paymentLazy.
        this.cacheLazy = ScopedProviders.cached(new IndexedFactory(1, cacheModule));
        this.prefs = new SwitchFactory(ioModule, this.platformInfoResult, 0);
        this.syncer = new TripleFactory(this.database, this.daoFactory, this.prefs, 7);
        // pendingLazy exists only to feed networkLazy.
        InstanceProvider pendingLazy = ScopedProviders.cached(StaticFactories.pending);
        this.networkLazy = ScopedProviders.cached(new CombinedFactory(networkModule, pendingLazy, 0));
        this.apiService = new PairFactory(this.networkLazy, this.cacheLazy, 1);
        // coordinator takes eight providers, all assigned above; sessionStore is made after it and
        // is joined to it only through coordinatorWithSession, which flowHub consumes.
        this.coordinator = new CoordinatorFactory(this.database, this.daoFactory, this.keyModuleLocalResult, this.cacheLazy, this.prefs, this.syncer, this.apiService, this.networkLazy, 1);
        this.sessionStore = new PairFactory(this.apiService, this.syncer, 7);
        PairFactory coordinatorWithSession = new PairFactory(this.coordinator, this.sessionStore, 8);
        this.flowHub = new CombinedFactory(this.remoteDataSource, coordinatorWithSession);
        // dependencies is a local, like repositoryLocal, daoProvider and ioIsBusyLocal below,
        // because a single factory consumes it.
        InstanceProvider dependencies = ScopedProviders.cached(new ProviderFactory(this.database, 21));
        this.viewModelFactory = ScopedProviders.cached(new QuadFactory(1, this.flowHub, this.lifecycleObserver, this.repository, dependencies));
        this.timer = ScopedProviders.cached(new TimerFactory(13, ioModule));
        this.scheduler = new TripleFactory(this.database, this.cacheLazy, this.networkLazy, 8);
        this.clockLazy = ScopedProviders.cached(SharedDefinitions.clockFactory);
        SwitchFactory repositoryLocal = new SwitchFactory(this.repository, 3);
        SwitchFactory daoProvider = new SwitchFactory(this.database, 10);
        ProviderFactory ioIsBusyLocal = new ProviderFactory(ioModule, this.platformInfoResult, 29);
        this.handlerLazy = ScopedProviders.cached(new HandlerFactory(this.database, this.timer, this.apiService, this.scheduler, this.syncer, this.clockLazy, repositoryLocal, this.cacheLazy, daoProvider, ioIsBusyLocal));
        this.syncLazy = ScopedProviders.cached(new SyncFactory(this.coordinator, this.dao, this.networkLazy, this.sessionStore, this.cacheLazy, this.prefs, 0));

        // A second ComponentBinding, with tag 1, feeds dispatcherLazy; dispatcher then wraps that
        // cached provider in another cached ProviderFactory.
        ComponentBinding lifecycleObserver2 = new ComponentBinding(this, 1);
        InstanceProvider dispatcherLazy = ScopedProviders.cached(new SwitchFactory(lifecycleObserver2, 9));
        this.dispatcher = ScopedProviders.cached(new ProviderFactory(dispatcherLazy, 19));
        this.coroutineScope = ScopedProviders.cached(new SyncFactory(this.apiService, this.syncer, this.sessionStore, this.cacheLazy, this.networkLazy, this.clockLazy, 5));
        this.tokenHolder = new SwitchFactory(this.dao, 2);
        this.resolver = ScopedProviders.cached(new PairFactory(this.networkLazy, this.cacheLazy, 4));
        // call is used only by paymentLazy, which takes nine providers and so has to be built
        // after all of them.
        InstanceProvider call = ScopedProviders.cached(new CallFactory(7, networkModule));
        this.paymentLazy = ScopedProviders.cached(new PaymentFactory(this.appProvider, this.keyModuleLocalResult, this.daoFactory, this.tokenHolder, this.coordinator, this.resolver, this.cacheLazy, call, this.sessionStore));
        this.connectivity = new SwitchFactory(this.appProvider, 8);
    }
}
