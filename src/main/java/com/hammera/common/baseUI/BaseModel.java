package com.hammera.common.baseUI;

import com.app.sportydy.api.RetrofitClient;

/** A model whose requests go through the Retrofit service named by its type argument. */
public class BaseModel<T> {
    private T service;

    @SuppressWarnings("unchecked")
    public T getService() {
        if (service == null) {
            Class<?> api = TypeArgs.find(getClass(), BaseModel.class, 0);
            if (api != null && api.isInterface()) service = (T) RetrofitClient.getInstance().create(api);
        }
        return service;
    }
}
