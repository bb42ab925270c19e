// Stand-in for the IndexableRecyclerView library (no registry serves it): an item of an indexed
// list, indexed by the initial of the text it gives.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();
}
