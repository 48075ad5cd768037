/*
 * Process-wide registry that keeps one instance of each provider class, created by reflection on
 * first request and keyed by class name. Each typed getter casts the shared instance to its class.
 * Creation uses double-checked locking: a lock-free map lookup comes first, then a second lookup
 * inside the lock, so two threads never build the same provider twice.
 */
package com.norvania.dianjinweb.core;

import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {

    private static ConcurrentHashMap<String, BaseProvider> providers = new ConcurrentHashMap<String, BaseProvider>();

    public static ProviderCenter getProviderCenter() {
        return (ProviderCenter) getOrCreate(ProviderCenter.class);
    }

    public static SessionProvider getSessionProvider() {
        return (SessionProvider) getOrCreate(SessionProvider.class);
    }

    public static InstalledAppProvider getInstalledAppProvider() {
        return (InstalledAppProvider) getOrCreate(InstalledAppProvider.class);
    }

    public static ListProvider getListProvider() {
        return (ListProvider) getOrCreate(ListProvider.class);
    }

    public static InitProvider getInitProvider() {
        return (InitProvider) getOrCreate(InitProvider.class);
    }

    public static RewardProvider getRewardProvider() {
        return (RewardProvider) getOrCreate(RewardProvider.class);
    }

    private static BaseProvider getOrCreate(Class<? extends BaseProvider> clazz) {
        String clazzName = clazz.getName();
        BaseProvider provider = providers.get(clazzName);
        if (provider == null) {
            synchronized (providers) {
                provider = providers.get(clazzName);
                if (provider == null) {
                    try {
                        // newInstance needs a no-argument constructor reachable from this package.
                        // If it fails, the error is logged, nothing is cached and null is
                        // returned, so the next call tries again.
                        provider = clazz.newInstance();
                        providers.put(clazzName, provider);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return provider;
    }
}
