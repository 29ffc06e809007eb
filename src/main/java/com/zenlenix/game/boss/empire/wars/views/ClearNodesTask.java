/*
 * Empties the map's mission nodes on the engine update thread before a world switch. It detaches
 * each node sprite, unregisters its touch area and clears the node and mission collections, then
 * sets switching to false to release the waiting PvpMapView.
 */
package com.zenlenix.game.boss.empire.wars.views;

class ClearNodesTask implements Runnable {
    final PvpMapView mapView;

    ClearNodesTask(final PvpMapView barn) {
        mapView = barn;
    }

    @Override
    public void run() {
        int i;
        for (i = 0; i < mapView.nodes.size(); i++) {
            mapView.mapSprite.detachChild(mapView.nodes.get(i).getSprite());
        }
        // Unregistering walks the nodes list, so it must come before the clear below.
        mapView.unregisterNodes();
        mapView.nodes.clear();
        mapView.missions.clear();
        mapView.switching = false;
    }
}
