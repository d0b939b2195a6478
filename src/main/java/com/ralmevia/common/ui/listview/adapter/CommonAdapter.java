/*
 * An adapter whose rows are instances of a given View class. A new row is created by reflection
 * through that class's Context constructor, using the parent's context; recycled rows are reused.
 * Rows that implement NotifyPropertyChangedCell receive this adapter on each bind. Every non-null
 * row is then treated as a ListCell and given its item and position.
 */
package com.ralmevia.common.ui.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.common.ui.listview.cell.ListCell;
import com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CommonAdapter<T> extends ArrayListAdapter<T> {

    private Class<?> mClazz;

    public CommonAdapter(Class<?> clazz) {
        super(clazz);
        mClazz = clazz;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //通过反射构造convertview
            try {
                // The row class must declare a constructor that takes exactly one Context.
                // setAccessible lets a non-public constructor be used.
                Constructor<?> constructor = mClazz.getDeclaredConstructor(new Class[]{Context.class});
                constructor.setAccessible(true);
                convertView = (View) constructor.newInstance(parent.getContext());
            } catch (NoSuchMethodException e) {
                // Reflection failures are printed and convertView stays null, so getView returns
                // null for that row.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        if (convertView instanceof NotifyPropertyChangedCell) {
            NotifyPropertyChangedCell<T> cell = (NotifyPropertyChangedCell<T>) convertView;
            cell.setAdapter(this);
        }

        if (convertView != null) {
            // Every row class must implement ListCell; otherwise this cast throws.
            ListCell<T> cell = (ListCell<T>) convertView;
            cell.onGetData(getItem(position), position);
        }

        return convertView;
    }
}
