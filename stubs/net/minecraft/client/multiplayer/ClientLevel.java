// Stand-in for the game's ClientLevel, not part of the mod: the client's view of the server level's blocks, with its own entities.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public ClientLevel(Level shared) {
        super(shared);
    }

    public void addEntity(Entity entity) {
        this.entities.put(entity.getId(), entity);
        // Prints each addition to standard output, which the game's ClientLevel does not do.
        System.out.println("[game] entity added: " + entity.getClass().getSimpleName() + " #" + entity.getId() + " at " + entity.blockPosition().toShortString());
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = this.entities.remove(id);
        if (entity != null) {
            entity.setRemoved(reason);
            System.out.println("[game] entity removed: " + entity.getClass().getSimpleName() + " #" + id + " (" + reason + ")");
        }
    }

    public Collection<Entity> entitiesForRendering() {
        return this.entities.values();
    }
}
