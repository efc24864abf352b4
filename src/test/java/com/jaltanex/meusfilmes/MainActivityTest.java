package com.jaltanex.meusfilmes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void inicia() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaltanex.meusfilmes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView lista = main.findViewById(R.id.listViewId);
        assertEquals(0, lista.getCount());
    }
}
