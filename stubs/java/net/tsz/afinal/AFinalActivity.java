// A small working replacement for the in-house afinal variant: after setContentView fills @ViewInject fields and wires their click handlers by name.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import net.tsz.afinal.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AFinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    private void injectViews() {
        for (Field field : getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) continue;
            View view = findViewById(inject.id());
            if (view == null) continue;
            try {
                field.setAccessible(true);
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            final String click = inject.click();
            if (!click.equals("")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(click, new Class<?>[]{View.class}, v);
                    }
                });
            }
            final String itemClick = inject.itemClick();
            if (!itemClick.equals("") && view instanceof AdapterView) {
                ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        invoke(itemClick, new Class<?>[]{AdapterView.class, View.class, int.class, long.class},
                                parent, v, position, id);
                    }
                });
            }
        }
    }

    private void invoke(String name, Class<?>[] types, Object... args) {
        Method method;
        try {
            method = getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
