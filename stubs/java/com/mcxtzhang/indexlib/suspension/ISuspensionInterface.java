// Stand-in for IndexBar (mcxtzhang, com.mcxtzhang:indexlib): not served by any package registry reachable
// here. Small working own code: a letter index bar for a RecyclerView list, with sticky letter titles.
package com.mcxtzhang.indexlib.suspension;

/** An item of a list with letter titles: its title, and whether it shows one. */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
