// Stand-in for an adapter library (no registry serves it under this name): the base of
// a RecyclerView adapter that is told the grid it lies in (a(GridLayoutManager)) and two on/off
// switches (a(boolean), c(boolean)), which the screens turn off. It keeps them for its subclasses.
package com.b.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class f extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected GridLayoutManager gridLayoutManager;
    protected boolean firstSwitch = true;
    protected boolean secondSwitch = true;

    public void a(GridLayoutManager manager) {
        gridLayoutManager = manager;
    }

    public void a(boolean on) {
        firstSwitch = on;
    }

    public void c(boolean on) {
        secondSwitch = on;
    }
}
