// Stands in for recyclerviewfastscroll's SectionTitleProvider: an adapter giving the title the
// fast scroller's bubble shows for a row.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
