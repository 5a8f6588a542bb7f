// Stand-in for the game's client, not part of the mod: the local player in a level that mirrors the integrated
// server's, walking on the forward key, aiming with a block ray, using beds and placing blocks, and drawing frames.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    private final MinecraftServer server;
    private boolean inventorySeen;
    private boolean bedFaced;

    // The player stands at spawn facing +z, looking 60 degrees down at the ground block in front.
    public Minecraft(MinecraftServer server) {
        instance = this;
        this.server = server;
        this.level = new ClientLevel(server.overworld());
        ServerPlayer serverPlayer = serverPlayer();
        this.player = new LocalPlayer(this.level, serverPlayer.getGameProfile());
        this.player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        this.player.setXRot(60.0F);
        this.player.setMainHandItem(new ItemStack(Items.CHEST, 64));
        this.player.setId(1);
        this.level.addEntity(this.player);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isPaused() {
        Screen screen = this.gui.screen();
        return screen != null && screen.isPauseScreen();
    }

    public void tick() {
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer.isSleeping() != this.player.isSleeping()) {
            if (serverPlayer.isSleeping()) {
                this.player.startSleeping(serverPlayer.getSleepingPos().orElseThrow());
            } else {
                this.player.stopSleeping();
            }
        }
        // Walking speed is 0.2 blocks a tick along the yaw; the server player moves with it.
        if (this.options.keyUp.isDown() && !this.player.isSleeping()) {
            Vec3 moved = this.player.position().add(Vec3.directionFromRotation(0.0F, this.player.getYRot()).scale(0.2));
            this.player.setPos(moved.x, moved.y, moved.z);
            serverPlayer.setPos(moved.x, moved.y, moved.z);
        }
        BlockPos below = this.player.blockPosition().below();
        this.player.setOnGround(!this.level.getBlockState(below).getCollisionShape(this.level, below).isEmpty());

        if (this.gui.screen() instanceof InventoryScreen) {
            this.inventorySeen = true;
        } else if (this.inventorySeen && !this.bedFaced) {
            this.bedFaced = true;
            faceBed();
        }
        Vec3 eye = this.player.getEyePosition();
        this.hitResult = this.level.clip(new ClipContext(eye, eye.add(this.player.getLookAngle().scale(4.5)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this.player));
    }

    // A frame: the open screen draws, then every player entity with its skin.
    public void renderFrame() {
        Screen screen = this.gui.screen();
        if (screen != null) {
            screen.extractRenderState(this.graphics, 0, 0, 1.0F);
        }
        for (Entity entity : this.level.entitiesForRendering()) {
            if (entity instanceof AbstractClientPlayer clientPlayer) {
                this.graphics.skin(clientPlayer.getSkin());
            }
        }
    }

    // Uses the targeted bed, or else places the held block item on the server level; a sleeping player uses nothing.
    private void startUseItem() {
        if (this.player.isSleeping() || !(this.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        ServerPlayer serverPlayer = serverPlayer();
        if (this.server.overworld().getBlockState(hit.getBlockPos()).getBlock() instanceof BedBlock) {
            serverPlayer.startSleeping(hit.getBlockPos());
        } else if (serverPlayer.getMainHandItem().getItem() instanceof BlockItem blockItem) {
            blockItem.place(new BlockPlaceContext(this.server.overworld(), serverPlayer, serverPlayer.getMainHandItem(), hit));
        }
    }

    // Yaw and pitch toward the middle of the bed: yaw 0 faces +z and grows turning toward -x.
    private void faceBed() {
        BlockPos bed = MinecraftServer.BED;
        Vec3 toBed = new Vec3(bed.getX() + 0.5, bed.getY() + 0.3, bed.getZ() + 0.5).subtract(this.player.getEyePosition());
        this.player.setYRot((float) Math.toDegrees(Math.atan2(-toBed.x, toBed.z)));
        this.player.setXRot((float) Math.toDegrees(Math.atan2(-toBed.y, Math.sqrt(toBed.horizontalDistanceSqr()))));
    }

    private ServerPlayer serverPlayer() {
        return this.server.overworld().players().get(0);
    }
}
