// Replacement of the missing RPC client library: base of every request; its fields become the form parameters.
package com.c.a.a;

import android.os.Bundle;
import android.text.TextUtils;

import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

import java.lang.reflect.Field;

/** A request class names its method with @Alias and its parameters with @FieldName/@ParamName; T is the response. */
public abstract class ApiRequest<T> {
    private boolean ignoreResult;

    protected ApiRequest() {
    }

    /** true: a failure of this request is not reported to the ResultCallback. */
    public void setIgnoreResult(boolean ignoreResult) {
        this.ignoreResult = ignoreResult;
    }

    public boolean isIgnoreResult() {
        return ignoreResult;
    }

    /** Every @FieldName field as a string (null gives ""); a @ParamName field only when not null or empty. */
    public Bundle getParams() {
        Bundle params = new Bundle();
        for (Class<?> c = getClass(); c != ApiRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                FieldName fieldName = field.getAnnotation(FieldName.class);
                ParamName paramName = field.getAnnotation(ParamName.class);
                if (fieldName == null && paramName == null) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                String text = value == null ? "" : String.valueOf(value);
                if (fieldName != null) {
                    params.putString(fieldName.value(), text);
                } else if (!TextUtils.isEmpty(text)) {
                    params.putString(paramName.value(), text);
                }
            }
        }
        return params;
    }

    /** A form-urlencoded entity of getParams(); upload requests override this with a multipart one. */
    public RequestEntity getRequestEntity() throws ApiException {
        RequestEntity entity = new RequestEntity();
        entity.setParams(getParams());
        return entity;
    }
}
