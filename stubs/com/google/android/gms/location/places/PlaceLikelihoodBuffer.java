// Stand-in for Play services' PlaceLikelihoodBuffer: an in-memory list, most likely first;
// release() empties it.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBuffer implements Result, Iterable<PlaceLikelihood> {
    private final List<PlaceLikelihood> items;

    public PlaceLikelihoodBuffer(List<PlaceLikelihood> items) { this.items = new ArrayList<>(items); }

    @Override public Iterator<PlaceLikelihood> iterator() { return items.iterator(); }

    public void release() { items.clear(); }
}
