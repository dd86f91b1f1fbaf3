package com.valdara.tsm.data.network.generators;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: the generators keep their clients for the whole process, built with the first
 * application's user repository and, when set, the server setting. Robolectric gives each test a
 * new application and database in the same classes, so a test that calls the server starts with
 * {@link #reset()}: its first call then builds the clients with its own application.
 */
public final class ServiceGenerators {

    private ServiceGenerators() {
    }

    public static void reset() throws ReflectiveOperationException {
        Class<?>[] generators = {AuditionServiceGenerator.class, AuthServiceGenerator.class, AwardServiceGenerator.class,
                CDNServiceGenerator.class, ContestServiceGenerator.class, CurriculumServiceGenerator.class,
                InAppServiceGenerator.class, NotifierServiceGenerator.class, PromoServiceGenerator.class,
                UploadDownloadServiceGenerator.class, UserServiceGenerator.class};
        for (Class<?> generator : generators)
            field(generator, "sServiceGenerator").set(null, null);
        ((Map<?, ?>) field(AbstractServiceGenerator.class, "serviceMap").get(null)).clear();
        field(AbstractServiceGenerator.class, "okHttpClient").set(null, null);
        field(AbstractServiceGenerator.class, "tsmCallAdapterFactory").set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
