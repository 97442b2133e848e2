/*
 * Builds and runs one level of a side-scrolling platformer on AndEngine with Box2D. createScene
 * loads a TMX level, turns each object group into sprites and physics bodies, adds the controls
 * and HUD, and registers one per-frame handler. The methods that take fixtures and entity data
 * mostly set destroyed or dead flags, start visual effects and change counters. The per-frame
 * handler then acts on those flags: processTriggeredBodies removes bodies, removePendingSprites
 * detaches finished effects, and checkPlayerDeath spends lives. Screen changes and ad requests go
 * out as GameMessage values posted to the Android Handler given to the constructor.
 */
package com.raltaren.android.xitosworld.game;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.raltaren.android.xitosworld.GameMessage;
import com.raltaren.android.xitosworld.ai.EnemyBehavior;
import com.raltaren.android.xitosworld.ai.EnemyFactory;
import com.raltaren.android.xitosworld.ai.EnemyType;
import com.raltaren.android.xitosworld.ai.PatrolBehavior;
import com.raltaren.android.xitosworld.ai.PatrolJumpBehavior;
import com.raltaren.android.xitosworld.ai.PatrolShootBehavior;
import com.raltaren.android.xitosworld.entity.Barrel;
import com.raltaren.android.xitosworld.entity.BulkGround;
import com.raltaren.android.xitosworld.entity.Bullet;
import com.raltaren.android.xitosworld.entity.EnemyBullet;
import com.raltaren.android.xitosworld.entity.Exit;
import com.raltaren.android.xitosworld.entity.GameEntity;
import com.raltaren.android.xitosworld.entity.Ground;
import com.raltaren.android.xitosworld.entity.Monster;
import com.raltaren.android.xitosworld.entity.NumberedEntity;
import com.raltaren.android.xitosworld.entity.Platform;
import com.raltaren.android.xitosworld.entity.Player;
import com.raltaren.android.xitosworld.entity.PlayerGroundSensor;
import com.raltaren.android.xitosworld.entity.Sensor;
import com.raltaren.android.xitosworld.entity.SpawnPoint;
import com.raltaren.android.xitosworld.entity.TypedEntity;
import com.raltaren.android.xitosworld.loader.DirectionalAnalogControl;
import com.raltaren.android.xitosworld.loader.TmxLevelParser;
import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.GameEvent;
import com.raltaren.android.xitosworld.model.HorizontalSide;
import com.raltaren.android.xitosworld.model.MonsterType;
import com.raltaren.android.xitosworld.model.RotationDirection;
import com.raltaren.android.xitosworld.model.TriggerType;
import com.raltaren.android.xitosworld.monster.BounceModifier;
import com.raltaren.android.xitosworld.monster.MonsterFactory;
import com.raltaren.android.xitosworld.monster.MonsterSprite;
import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.PreferenceProvider;
import com.raltaren.android.xitosworld.util.VectorMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds every piece of state for one level, so a new instance is needed per level. Nothing exists
 * until createScene runs, which getScene calls on its first use.
 */
public class GameScene
{
    /**
     * Multiplier for the on-screen stick and the buttons. The constructor sets it to 0.75 for
     * control size 0 and 1.25 for size 2; any other size keeps 1.
     */
    float uiScale;

    // ===========================================================
    // Fields
    // ===========================================================

    private final org.andengine.ui.activity.BaseGameActivity activity;
    final org.andengine.engine.Engine engine;
    final org.andengine.engine.camera.Camera camera;

    /**
     * Assigned in createScene before any attach method runs, and every sprite and rectangle in the
     * level is built with it.
     */
    private org.andengine.opengl.vbo.VertexBufferObjectManager vboManager;

    /**
     * The drawn character sprite. Its physics state lives in playerBody, whose user data is the
     * Player entity that most methods read back with a cast.
     */
    MonsterSprite player;
    org.andengine.entity.sprite.AnimatedSprite exitSprite;
    /**
     * groundCheckBody is the thin foot sensor jointed to playerBody. groundBody is the last body
     * passed to setGroundBody, and exitBody is the sensor over the level exit.
     */
    private Body playerBody, groundCheckBody, groundBody, exitBody;
    /**
     * Created on the first shot and reused after that; each later shot only resets it.
     */
    private org.andengine.engine.handler.timer.TimerHandler shootTimer;
    private org.andengine.engine.camera.hud.HUD hud;
    private org.andengine.entity.text.Text livesText, coinsText, scoreText, timeText, fpsText;

    org.andengine.entity.scene.background.ParallaxBackground background;
    /**
     * Level size in pixels. It stays zero until createScene reads it from the loader, and both
     * clampToBounds and attachLevelBounds depend on it.
     */
    private int levelIndex, levelWidth, levelHeight;
    private com.raltaren.android.xitosworld.loader.DirectionalAnalogControl controls;
    org.andengine.entity.scene.Scene scene;
    org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld;
    /**
     * Pixel position of the last spawn. saveStartPosition and respawnPlayer both write it.
     */
    private Vector2 respawnPos;
    private TmxLevelParser levelLoader;

    /**
     * createFixtureDef takes density, elasticity and friction in that order. Static ground has no
     * mass, no bounce and friction 0.5.
     */
    final FixtureDef staticFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0, 0, 0.5f);
    /**
     * Moving platforms get density 50 and friction 5, so bodies standing on them grip strongly.
     */
    final FixtureDef kinematicFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(50f, 0, 5f);
    /**
     * All-zero values. createScene sets isSensor on this shared definition, so bodies built from
     * it report contacts but never block movement.
     */
    final FixtureDef sensorFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0, 0, 0);
    /**
     * Barrels and spike balls use density 2 and friction 0.5.
     */
    final FixtureDef dynamicFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(2f, 0, 0.5f);
    /**
     * Used by dynamic monsters (patrolJump and standRun). Unlike sensorFixture it is never made a
     * sensor, so these monsters collide with solids.
     */
    final FixtureDef patrolFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0, 0, 0);

    /**
     * Bodies that processTriggeredBodies checks each frame for a destroyed flag. EnemyFactory
     * receives the same list. Reads in processTriggeredBodies lock on it.
     */
    List managedBodies = new ArrayList();
    /**
     * Sprites waiting to be detached by removePendingSprites. Finished effects are added here, and
     * the monster die methods receive the list.
     */
    List pendingRemovals = new ArrayList();
    /**
     * Maps a spike ball's TMX id to its body. activateSensor uses it to wake a ball, and
     * spikeBallHit removes the entry.
     */
    SparseArray spikeBallBodies = new SparseArray();

    /**
     * Monster ids already scored. A monster that is reported killed twice still adds points only
     * once.
     */
    private List killedMonsterIds = new ArrayList();
    /**
     * Reset to 3 by resetState. checkPlayerDeath lowers it and sends game over once it is 1 or
     * less.
     */
    private int lives = 3;
    /**
     * Seconds left. It is overwritten with the level's time limit in createScene and counted down
     * by tickTimer.
     */
    private int timeLeft = 300;
    long score = 0;
    private int totalCoins = 0;
    int coins = 0;
    int kills = 0;
    /**
     * True while panCameraTo drives the camera, so updateCameraFollow leaves the camera alone.
     */
    boolean cameraPanning = false;
    /**
     * False from a death until the respawn fade-in ends. While false, stick input, jump and fire
     * are ignored.
     */
    boolean playerControllable = true;
    /**
     * False over the same span as playerControllable. It makes isInvulnerable true and blocks
     * pickups, sensors, checkpoints and the exit.
     */
    boolean playerAlive = true;
    /**
     * Index into spawnPoints where the player respawns. reachSpawnPoint only ever raises it.
     */
    private int checkpointIndex = 0;
    /**
     * Spawn positions in pixels, stored at the position given by each spawn object's index
     * property.
     */
    private List spawnPoints = new ArrayList();
    /**
     * Pixel position of the exit tile, used to place the exit's appear effect.
     */
    private Vector2 exitPos = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain();
    /**
     * Set once the exit-appear animation has finished, so later ExitAppear triggers do not restart
     * the exit.
     */
    boolean exitActivated = false;
    float parallaxOffset = 0.0f;

    /**
     * Per-type spawn counts, raised by countMonsterSpawn as monsters are attached.
     */
    int greenGoblinCount=0;
    int purpleGoblinCount=0;
    int ghostCount=0;
    int dragonCount=0;
    int demonWhiteCount=0;
    int wolfLyingCount=0;

    /**
     * Receives the GameMessage values: game over, level complete, and show or hide ad.
     */
    final Handler handler;

    public GameScene(final org.andengine.ui.activity.BaseGameActivity activity, final org.andengine.engine.Engine engine,
                     final org.andengine.engine.camera.Camera camera, final int level,final Handler handler) {
            this.activity = activity;
            this.engine = engine;
            this.camera = camera;
            this.levelIndex = level;
            this.uiScale = 1f;
            this.handler = handler;

        // The stored control size only chooses uiScale here.
        int controlSize = PreferenceProvider.getInstance(activity).getControlSize();
        if(controlSize == 0)
            uiScale = 0.75f;
        if(controlSize == 2)
            uiScale = 1.25f;
    }

    /**
     * The game ends when the player is dead with 1 or fewer lives; otherwise one life is spent.
     * Starting from 3 lives, the third death sends GameToGameover.
     */
    final void checkPlayerDeath()
    {
        // Called every frame, so it relies on the dead flag being cleared in both branches below
        // to act once per death.
        Player playerData = (Player) playerBody.getUserData();

            if (playerData.isDead()) {
                Log.d(AppUtils.getTag(),"player dead");
                playSound(AudioEvent.Dying);

                // Game over branch: only the message is sent and the flag is cleared. Lives are
                // not changed and no respawn is scheduled.
                if(lives<=1)
                {
                    final Message msg = handler.obtainMessage();
                    msg.obj = GameMessage.GameToGameover;
                    handler.sendMessage(msg);
                    playerData.setDead(false);
                }
                else
                {
                    // Freezes the player where it died and takes away control until the respawn
                    // fade-in in panCameraTo gives it back.
                    playerAlive = false;
                    playerControllable = false;
                    playerBody.setLinearVelocity(0.0F, 0.0F);

                    final Message msg = handler.obtainMessage();
                    msg.obj = GameMessage.ShowAd;
                    handler.sendMessage(msg);

                    // The death animation plays for 0.8 s. Then the sprite is hidden and
                    // respawnPlayer moves the body and pans the camera; the fade-in from
                    // panCameraTo makes the sprite visible again.
                    player.die();
                    engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.8f, new org.andengine.engine.handler.timer.ITimerCallback() {
                        public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                            player.setAlpha(0.0f);
                            respawnPlayer();
                        }
                    }));
                    // Dead is cleared at once so the next frame does not spend another life
                    // before the 0.8 s respawn timer fires.
                    playerData.setDead(false);
                    // With 3 lives the first two deaths come here (3 to 2, then 2 to 1), and the
                    // third sees lives <= 1 and goes to game over.
                    lives--;
                }

            }
    }

    final void updateParallax()
    {
        // The offset is 5% of the player's getX(), so 2000 gives 100.
        parallaxOffset = player.getX() * 0.05f;
        background.setParallaxValue(parallaxOffset);
    }

    /**
     * onPlatform is set by setGroundBody and cleared by onPlayerLeftPlatform. While it is set and
     * the player is neither moving nor jumping, the player takes the ground body's velocity, so a
     * moving body under the player carries it along.
     */
    final void syncPlayerVelocity() {
        Player playerData = (Player) playerBody.getUserData();
        if (playerData.isOnPlatform() && !playerData.isMoving() && !playerData.isJumping())
            playerBody.setLinearVelocity(groundBody.getLinearVelocity());
    }

    final void updateCameraFollow() {
        // Locks on the player body. Any other code that locks on the same object cannot run in the
        // middle of a camera update.
        synchronized (playerBody) {
            if (!cameraPanning) {
                // The body position in metres is scaled by 32 to pixels and then clamped, so the
                // camera centre never shows space outside the level.
                Vector2 followPos = clampToBounds(VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(playerBody.getPosition()), 32));
                camera.setCenter(followPos.x, followPos.y);
                org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(followPos);
            }
        }
    }

    final void processTriggeredBodies()
    {
        synchronized (managedBodies) {
            // The lock covers only the scan. The removal inside each Runnable runs later on the
            // update thread.
            for(final Object o : managedBodies)
            {
                final Body body = (Body) o;
                    if (body.getUserData()!=null&&body.getUserData() instanceof GameEntity) {
                        final GameEntity userData = (GameEntity) body.getUserData();
                        // An entity is handled when it is still active and flagged destroyed.
                        // Clearing active at once stops the next frame from queueing the same body
                        // again before the Runnable runs.
                        if (userData.isActive() && userData.isDestroyed()) {
                            userData.setActive(false);

                            final org.andengine.entity.shape.Shape shape = userData.getShape();
                            final org.andengine.extension.physics.box2d.PhysicsConnector connector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(shape);
                            // Destroying a Box2D body during a world step is not allowed, so the
                            // destruction is posted to the update thread.
                            engine.runOnUpdateThread(new Runnable() {
                                public void run() {
                                    try {
                                        // If no connector is found for the shape, nothing is
                                        // removed. Because the entity is already inactive, it is
                                        // not tried again.
                                        if (connector != null) {
                                            physicsWorld.unregisterPhysicsConnector(connector);
                                            body.setActive(false);
                                            physicsWorld.destroyBody(body);
                                            // Monster sprites stay attached here, since their
                                            // death animation goes through the die methods and
                                            // pendingRemovals. Every other shape is detached now.
                                            if(!(shape instanceof com.raltaren.android.xitosworld.monster.Monster))
                                            scene.detachChild(shape);

                                            // A Monster entity has a second, invisible collision
                                            // rectangle with its own connector, which must be
                                            // unregistered and detached as well.
                                            if (userData instanceof Monster) {
                                                org.andengine.entity.primitive.Rectangle collisionBox = ((Monster) userData).getCollisionBox();
                                                org.andengine.extension.physics.box2d.PhysicsConnector collisionBoxConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(collisionBox);
                                                physicsWorld.unregisterPhysicsConnector(collisionBoxConnector);
                                                scene.detachChild(collisionBox);
                                            }
                                            // Bullet sprites come from bulletPool in fireLaser, so
                                            // they go back to the pool rather than being dropped.
                                            if (shape instanceof com.raltaren.android.xitosworld.loader.Bullet)
                                                ResourceManager.getInstance().bulletPool.recyclePoolItem((com.raltaren.android.xitosworld.loader.Bullet) shape);
                                            // The body leaves the list only after it has been
                                            // destroyed, so later scans do not touch a destroyed
                                            // body.
                                            managedBodies.remove(body);
                                        }
                                    } catch (Exception e) {
                                        // Any failure is logged rather than thrown, so one bad
                                        // removal does not stop the update thread.
                                        AppUtils.logException(e, "remove managed body");
                                    }
                                }
                            });
                        }
                    }}
        }
    }

    final void removePendingSprites()
    {

        // Each shape gets its own detach task. The task also takes the shape out of the list, so a
        // shape queued twice is only removed on the update thread.
        for(final Object o : pendingRemovals)
        {
            final org.andengine.entity.shape.Shape shape = (org.andengine.entity.shape.Shape) o;
            engine.runOnUpdateThread(new Runnable() {
                public void run() {
                    scene.detachChild(shape);
                    pendingRemovals.remove(shape);
                }
            });
        }
    }

    final void handleJump() {
        if (playerControllable)
        {
            final Player playerData = (Player) playerBody.getUserData();
            // This runs only with ground contact and without rocket bots. It sets jumping, which
            // syncPlayerVelocity and updatePlayerAnimation check and onPlayerLanded clears.
            if(playerData.hasGroundContact() && !playerData.isPowerUpRocketBots()) {
                // Setting jumping before the velocity change lets updatePlayerAnimation pick the
                // jump pose in the same call.
                playerData.setJumping(true);

                updatePlayerAnimation();
                // Keeps the horizontal speed and sets an upward speed of 7 m/s; negative y is up,
                // as the -3 boost below also shows.
                playerBody.setLinearVelocity(playerBody.getLinearVelocity().x, -7.0F);
                playSound(AudioEvent.Jump);
            }
            // With rocket bots, the rocket boost flag is held for 0.4 s and a smaller -3 m/s push
            // is applied.
            if (playerData.isPowerUpRocketBots()) {
                playerData.setRocketBoost(true);
                updatePlayerAnimation();

                // Each boost tap registers its own 0.4 s timer. Tapping again while boosting
                // extends nothing; the earlier timer still clears the flag on schedule.
                engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.4F, new org.andengine.engine.handler.timer.ITimerCallback()
                {
                    public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {

                        playerData.setRocketBoost(false);}
                }));


                playerBody.setLinearVelocity(playerBody.getLinearVelocity().x, -3.0F);
            }

        }
    }


    /**
     * Every matching branch runs, not only the first. With several flags set, the order below
     * decides which call comes last, and dead is checked last of all.
     */
    final void updatePlayerAnimation() {
        final Player playerData = (Player) playerBody.getUserData();
        // Walking and standing poses need ground contact. In the air with no other flag set, the
        // last pose stays.
        if (playerData.isMoving() && playerData.hasGroundContact() && playerData.getFacing().equals( HorizontalSide.Right)) {
            player.walkRight();
        }
        if (playerData.isMoving() && playerData.hasGroundContact() && playerData.getFacing().equals( HorizontalSide.Left))
            player.walkLeft();

        if (!playerData.isMoving() && playerData.hasGroundContact() && playerData.getFacing().equals( HorizontalSide.Right))
            player.standRight();
        if (!playerData.isMoving() && playerData.hasGroundContact() && playerData.getFacing().equals( HorizontalSide.Left))
            player.standLeft();
        // Jump, fly, boost and shoot poses do not check ground contact, so they override a walk or
        // stand pose chosen above.
        if (playerData.isJumping() && playerData.getFacing().equals( HorizontalSide.Right))
            player.jumpRight();
        if (playerData.isJumping() && playerData.getFacing().equals( HorizontalSide.Left))
            player.jumpLeft();
        if (playerData.isFlying() && playerData.getFacing().equals( HorizontalSide.Right))
            player.flyRocketRight();
        if (playerData.isFlying() && playerData.getFacing().equals( HorizontalSide.Left))
            player.flyRocketLeft();
        if (playerData.isRocketBoost() && playerData.getFacing().equals( HorizontalSide.Right))
            player.flyBoostRight();
        if (playerData.isRocketBoost() && playerData.getFacing().equals( HorizontalSide.Left))
            player.flyBoostLeft();
        if (playerData.isShooting() && playerData.getFacing().equals( HorizontalSide.Right))
            player.shootRight();
        if (playerData.isShooting() && playerData.getFacing().equals( HorizontalSide.Left))
            player.shootLeft();
        if (playerData.isDead())
            player.die();
    }

    final void fireLaser() 
    {
        if (playerControllable) {
        	
            // The bullet starts 30 px below the sprite's getY(). It is then moved 21.5 px right or
            // 17.5 px left depending on facing.
            final Vector2 pos = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(player.getX(), player.getY() + 30.0F);
            final Player playerData = (Player) playerBody.getUserData();

            // Bullets fly at 10 m/s along the facing direction, with no vertical speed.
            final float vel;
            if (playerData.getFacing().equals(HorizontalSide.Right)) {
                vel = 10;
                pos.x = pos.x + 21.5F;
            } else {
                vel = -10;
                pos.x = pos.x - 17.5F;
            }
            playerData.setShooting(true);
            updatePlayerAnimation();

            // A single shared timer keeps shooting true for 0.2 s after the last shot. Each shot
            // resets it, so rapid fire holds the shoot pose.
            if (shootTimer == null)
            {
                shootTimer = new org.andengine.engine.handler.timer.TimerHandler(0.2F, new org.andengine.engine.handler.timer.ITimerCallback() {
                    @Override
                    public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                        playerData.setShooting(false);
                    }
                });

                engine.registerUpdateHandler(shootTimer);
            }
            shootTimer.reset();

            // The sprite comes from a pool. processTriggeredBodies recycles it once the bullet's
            // body is destroyed.
            final com.raltaren.android.xitosworld.loader.Bullet bulletSprite = ResourceManager.getInstance().bulletPool.obtainPoolItem();

            bulletSprite.setPosition(pos.x, pos.y);
            bulletSprite.setVisible(true);

            final Bullet bulletEntity = new Bullet(bulletSprite);

            // The body is created on the update thread, outside the physics step, and only then
            // added to managedBodies and linked to the sprite.
            engine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, bulletSprite, BodyDef.BodyType.DynamicBody, sensorFixture);
                    body.setUserData(bulletEntity);
                    body.setLinearVelocity(vel, 0);
                    // Continuous collision detection stops a fast bullet from passing through thin
                    // walls between steps.
                    body.setBullet(true);
                    
                    
                    managedBodies.add(body);
                    scene.attachChild(bulletSprite);
                    // The connector copies body position to the sprite but not rotation.
                    physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(bulletSprite, body, true, false));
                }
            });
                
          
            // Each bullet lives at most 0.2 s unless it hits something first. At 10 m/s that is 2
            // m, or 64 px at the factor of 32 used here.
            engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.2f, new org.andengine.engine.handler.timer.ITimerCallback() {
                @Override
                public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                    bulletEntity.setDestroyed(true);
                }
            }));
            
            
            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(pos);
            playSound(AudioEvent.LaserShoot);
        }
    }

    /**
     * The invincible flag is held by collectInvincible for 15 s. A
     * player who is not alive cannot be hurt either.
     */
    private boolean isInvulnerable() {
        return !playerAlive || ((Player) playerBody.getUserData()).isInvincible();
    }


    private void addCoin() {
        
    	 // The change runs on the update thread, like addMonsterScore, so score and coins are only
    	 // written there. Each coin is worth 100 points.
    	 engine.runOnUpdateThread(new Runnable() {
             
	         public void run() {
	        	 score += 100;
	             coins++;
	         }
	     });
    	
       
    }

    /**
     * Plays a one-off effect at a pixel position. frames is the time each frame shows, in
     * milliseconds, for the library's animate call.
     */
    private void playAnimatedEffect(float x, float y, org.andengine.opengl.texture.region.ITiledTextureRegion res, long frames, boolean loop)
    {
        org.andengine.entity.sprite.AnimatedSprite expAnimSprite = new org.andengine.entity.sprite.AnimatedSprite(x, y, res, vboManager);

        expAnimSprite.animate(frames, loop, new org.andengine.entity.sprite.AnimatedSprite.IAnimationListener()
        {
            public void onAnimationFrameChanged(org.andengine.entity.sprite.AnimatedSprite animatedSprite, int oldFrameIndex, int
                    newFrameIndex) {
            }

            public void onAnimationStarted(org.andengine.entity.sprite.AnimatedSprite animatedSprite, int loopsRemaining) {
            }

            // When a non-looping animation finishes, the sprite is queued for
            // removePendingSprites. A looping one never gets here and stays attached.
            public void onAnimationFinished(org.andengine.entity.sprite.AnimatedSprite animatedSprite) {
                pendingRemovals.add(animatedSprite);
            }

            public void onAnimationLoopFinished(org.andengine.entity.sprite.AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) {
            }
        });
        scene.attachChild(expAnimSprite);
    }


    /**
     * Glides the camera to a pixel position, then fades the player in and gives back control.
     * respawnPlayer is the only caller here.
     */
    private void panCameraTo(Vector2 camEnd) {
        float maxMoveDuration = 5.0F;
        // A pooled copy is clamped, so the target passed in is left as it was.
        camEnd = clampToBounds(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(camEnd));
        Vector2 camStart = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(camera.getCenterX(), camera.getCenterY());
        // The glide lasts one second per 100 px, capped at 5 s. For example 300 px takes 3 s, and
        // 800 px would take 8 s so it is capped to 5.
        float duration = (float)VectorMath.distance(camStart, camEnd) / 100.0F;
        if(duration>maxMoveDuration)
            duration = maxMoveDuration;
        cameraPanning = true;
        // The camera chases this helper entity while a MoveModifier moves it with strong
        // ease-in-out.
        final org.andengine.entity.Entity mEntity = new org.andengine.entity.Entity();

        mEntity.setPosition(camStart.x, camStart.y);
        camera.setChaseEntity(mEntity);

        final org.andengine.entity.modifier.MoveModifier moveCamera = new org.andengine.entity.modifier.MoveModifier(duration,  mEntity.getX(), camEnd.x,
                mEntity.getY(), camEnd.y,org.andengine.util.modifier.ease.EaseStrongInOut.getInstance()) {
            // When the glide ends, the camera stops chasing, following resumes through
            // updateCameraFollow, and the Player's state is reset so the pose matches a fresh
            // spawn.
            @Override protected void onModifierFinished(org.andengine.entity.IEntity pItem) {
                super.onModifierFinished(pItem);
                
                camera.setChaseEntity((org.andengine.entity.IEntity)null);
                cameraPanning = false;
                
                engine.runOnUpdateThread(new Runnable() {
                	  @Override
                      public void run() {
                          scene.detachChild(mEntity);
                      }
                  });
                
                ((Player) playerBody.getUserData()).reset();
                updatePlayerAnimation();
             }
        };

        // This timer has the same length as the glide, so the fade-in starts as the camera
        // arrives.
        engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(duration, new org.andengine.engine.handler.timer.ITimerCallback(){
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                playSound(AudioEvent.Respawn);
        
                // A 1.5 s fade from alpha 0 to 1. Only when it ends does the player become
                // controllable and alive again, so the player cannot be hurt during the fade.
                player.registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(1.5f, 0f,1.0f, org.andengine.util.modifier.ease.EaseQuadIn.getInstance()) {
                    @Override protected void onModifierFinished(org.andengine.entity.IEntity pItem) {
                        super.onModifierFinished(pItem);
                        playerControllable = true;
                        playerAlive = true;

                        final Message msg = handler.obtainMessage();
                        msg.obj = GameMessage.HideAd;
                        handler.sendMessage(msg);

                    }
                });   
            }}));


        AppUtils.logMessage("camera end pos: " + camEnd.x + "|" + camEnd.y);
        mEntity.registerEntityModifier(moveCamera);
        // The modifier already holds the start and end values as floats, so both pooled vectors
        // can be returned now.
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(camStart);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(camEnd);
        scene.attachChild(mEntity);
    }

    /**
     * Each listed type raises its own counter. Any other type leaves all counters unchanged.
     */
    private void countMonsterSpawn(MonsterType monsterType) {
        if(monsterType.equals(MonsterType.GreenGoblin))
            greenGoblinCount++;
        if(monsterType.equals(MonsterType.PurpleGoblin))
            purpleGoblinCount++;
        if(monsterType.equals(MonsterType.Ghost))
            ghostCount++;
        if(monsterType.equals(MonsterType.Dragon))
            dragonCount++;
        if(monsterType.equals(MonsterType.DemonWhite))
            demonWhiteCount++;
        if(monsterType.equals(MonsterType.WolfLying))
            wolfLyingCount++;
    }

    /**
     * Audio failures are logged and swallowed, so a sound problem never interrupts game logic.
     */
    private void playSound(AudioEvent event) {
        try {
            GameAudioManager.getInstance().playEffect(event);
        } catch (Exception e) {
            AppUtils.logException(e, "Game -> playEffect");
        }
    }

    private void updateFpsText(org.andengine.entity.util.FPSCounter counter)
    {
        // Resetting after each reading means the value covers only the time since the last call,
        // which is 0.5 s in initHUD.
        fpsText.setText("fps " + String.format("%.1f", counter.getFPS()));
        counter.reset();
    }

    /**
     * Rectangular walls: an invisible rectangle gives the box its size and position, and the body
     * is static with Ground user data.
     */
    private void attachSolidBlock(org.andengine.extension.tmx.TMXObject tmxObject) {
        

        org.andengine.entity.primitive.Rectangle solidBlock = new org.andengine.entity.primitive.Rectangle(
                tmxObject.getX(), tmxObject.getY(),
                tmxObject.getWidth(),
                tmxObject.getHeight(), vboManager);

        final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(
            physicsWorld, solidBlock, BodyDef.BodyType.StaticBody, staticFixture);
        Ground solidBlockData = new Ground();
        body.setUserData(solidBlockData);
        solidBlock.setVisible(false);
        solidBlock.setCullingEnabled(true);
        scene.attachChild(solidBlock);
    }

    private void attachPolygonWall(org.andengine.extension.tmx.TMXObject polygon) {
        // The polygon's pixel vertices are scaled by 0.03125, the inverse of 32, into physics
        // units for the body.
        Vector2[] vectors = VectorMath.scalePolygon(polygon.getTMXPolygon(), 0.03125);

        // The 5x5 rectangle only supplies the body's position; the body's outline comes from the
        // scaled vertices.
        org.andengine.entity.shape.Shape polygonShape = new org.andengine.entity.primitive.Rectangle(
                polygon.getX(), polygon.getY(), 5.0F, 5.0F, vboManager);

        final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createPolygonBody(
                physicsWorld, polygonShape, vectors, BodyDef.BodyType.StaticBody, staticFixture);
        Ground wallData = new Ground();
        body.setUserData(wallData);
        polygonShape.setVisible(false);
        polygonShape.setCullingEnabled(true);
        scene.attachChild(polygonShape);
    }

    
    private int getMonsterScore(MonsterType monsterType) {
        // The default is 500. GreenGoblin and any type not listed below keep that value.
        int scoreToAdd = 500;

        switch(monsterType) {
            case GreenGoblin:
                break;
            case Ghost:
                scoreToAdd = 1000;
                break;
            case Dragon:
                scoreToAdd = 2500;
                break;
            case DemonWhite:
                scoreToAdd = 1500;
                break;
            case WolfLying:
                scoreToAdd = 2000;
                break;
            case PurpleGoblin:
                scoreToAdd = 1500;
                break;
        }
        return scoreToAdd;
    }
    

    private Vector2 clampToBounds(Vector2 pos) {
        // The camera shows 480 by 320 px, so its centre must stay 240 px from the left and right
        // edges and 160 px from the top and bottom. With levelWidth 1000, x = 900 becomes 760 and
        // x = 100 becomes 240.
        if(pos.x < 240.0F) {
            pos.x = 240.0f;
        } else if(pos.x > levelWidth - 240) {
            pos.x = levelWidth - 240;
        }

        if(pos.y < 160.0F) {
            pos.y = 160.0f;
        } else if(pos.y > levelHeight - 160) {
            pos.y = levelHeight - 160;
        }

        return pos;
    }

    
    
    private void addMonsterScore(MonsterType monsterType)
    {
        final int scoreToAdd = getMonsterScore(monsterType);
        // Points and the kill count change on the update thread, like coins.
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                score += scoreToAdd;
                kills++;
            }
        });
    }

    /**
     * Invisible 2 px static strips along all four edges keep bodies inside the level. Each gets
     * Ground user data like the other walls.
     */
    private void attachLevelBounds() {

        final org.andengine.entity.primitive.Rectangle bottomBorder = new org.andengine.entity.primitive.Rectangle(0.0F, 0.0F, levelWidth, 2.0F, vboManager);
        final org.andengine.entity.primitive.Rectangle rightBorder = new org.andengine.entity.primitive.Rectangle(levelWidth - 2, 0.0F, 2.0F, levelHeight, vboManager);
        final org.andengine.entity.primitive.Rectangle topBorder = new org.andengine.entity.primitive.Rectangle(0.0F, levelHeight - 2, levelWidth, 2.0F, vboManager);
        final org.andengine.entity.primitive.Rectangle leftBorder = new org.andengine.entity.primitive.Rectangle(0.0F, 0.0F, 2.0F, levelHeight, vboManager);

        bottomBorder.setVisible(false);
        rightBorder.setVisible(false);
        topBorder.setVisible(false);
        leftBorder.setVisible(false);

        org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, bottomBorder, BodyDef.BodyType.StaticBody, this.staticFixture).setUserData(new Ground());
        org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, rightBorder, BodyDef.BodyType.StaticBody, this.staticFixture).setUserData(new Ground());
        org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, topBorder, BodyDef.BodyType.StaticBody, this.staticFixture).setUserData(new Ground());
        org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, leftBorder, BodyDef.BodyType.StaticBody, this.staticFixture).setUserData(new Ground());
        scene.attachChild(bottomBorder);
        scene.attachChild(rightBorder);
        scene.attachChild(topBorder);
        scene.attachChild(leftBorder);
    }

    /**
     * Each spawn object gets a teleporter sprite with a static sensor body and its index stored on
     * a SpawnPoint entity.
     */
    private void attachSpawnPoints() {
        ArrayList points = (ArrayList)this.levelLoader.getSpawnPointTiles();
        AppUtils.logMessage("GAME -> attachSpawnPoints");
        Iterator pointIterator = points.iterator();

        while(pointIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject object = (org.andengine.extension.tmx.TMXObject)pointIterator.next();
            HashMap properties = new HashMap();
            Iterator propertyIterator = object.getTMXObjectProperties().iterator();

            while(propertyIterator.hasNext()) {
                org.andengine.extension.tmx.TMXProperty entry = (org.andengine.extension.tmx.TMXProperty)propertyIterator.next();
                properties.put(entry.getName(), entry.getValue());
            }

            // add(index, value) inserts at that position, so each index must be no larger than the
            // number of points already stored. Indexes given in order 0, 1, 2 land at the same
            // positions.
            this.spawnPoints.add(Integer.valueOf(((String)properties.get("index"))).intValue(), new Vector2(object.getX(), object.getY()));
            
           
            
            // The teleporter sits 2 px below the object's y.
            org.andengine.entity.sprite.AnimatedSprite teleporter = new org.andengine.entity.sprite.AnimatedSprite(object.getX(), object.getY() + 2, ResourceManager.getInstance().teleporterRegion, vboManager);
            Body spawnBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, teleporter, BodyDef.BodyType.StaticBody, this.sensorFixture);
            SpawnPoint spawn = new SpawnPoint(teleporter);
            spawn.setSpawnId(Integer.valueOf((String)properties.get("index")).intValue());
            spawnBody.setUserData(spawn);
            // Frames 0 to 2 are the idle loop, and frames 3 to 6 mark an active checkpoint, which
            // reachSpawnPoint also uses.
            teleporter.animate(new long[]{200, 200, 200}, new int[]{0, 1, 2});
            this.scene.attachChild(teleporter);
            // Neither position nor rotation is copied, so the static body never moves the sprite.
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(teleporter, spawnBody, false, false));
            // The first spawn point shows as active from the start, since checkpointIndex starts
            // at 0.
            if(Integer.valueOf((String)properties.get("index")).intValue() == 0)
                teleporter.animate(new long[]{200,200,200,200},new int[]{3,4,5,6});
        }
    }

    private void attachPlayer() {
        AppUtils.logMessage("GAME -> attachPlayer");

        // With no spawn points, nothing is created here and playerBody stays unset.
        if(this.spawnPoints.size() > 0) {
            // Density 2.5, no bounce and friction 0.05.
            final FixtureDef playerFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(2.5f, 0f, 0.05F);
            final Vector2 spawnVector = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain((Vector2)this.spawnPoints.get(this.checkpointIndex));
            this.player = new MonsterSprite(spawnVector.x, spawnVector.y, ResourceManager.getInstance().gripeCharRegion, this.vboManager);

            // The collision box is 16 by 24 px, 8 px right of the sprite's x. The sprite and box
            // are separate shapes driven by the same body.
            org.andengine.entity.primitive.Rectangle playerCollisionBox = new org.andengine.entity.primitive.Rectangle(spawnVector.x + 8.0F, spawnVector.y, 16.0F, 24.0F, this.vboManager);
            this.playerBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, playerCollisionBox, BodyDef.BodyType.DynamicBody, playerFixture);
            playerCollisionBox.setVisible(false);
            // Fixed rotation keeps the character upright whatever it hits.
            this.playerBody.setFixedRotation(true);
            final Player playerData = new Player(this.player);
            this.playerBody.setUserData(playerData);
            ((Player)this.playerBody.getUserData()).setFacing(HorizontalSide.Right);
            this.updatePlayerAnimation();
            this.scene.attachChild(playerCollisionBox);
            this.scene.attachChild(this.player);



            // This connector moves the invisible collision box and applies the player's gravity
            // once per update.
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(playerCollisionBox, this.playerBody, true, false) {
                @Override
                public void onUpdate(float pSecondsElapsed) {
                    
                    // When flying (rocket bots, no ground contact), the body gets GRAVITY_BOTS
                    // instead of GRAVITY. Every other state gets GRAVITY each step, since the world
                    // applies none.
                    if (playerData.isPowerUpRocketBots() && !playerData.hasGroundContact())
                        playerBody.applyForce(PhysicsConstants.GRAVITY_BOTS, playerBody.getWorldCenter());
                    else
                        playerBody.applyForce(PhysicsConstants.GRAVITY, playerBody.getWorldCenter());
                    super.onUpdate(pSecondsElapsed);
                }
            });

            // A second connector moves the drawn sprite from the same body, so sprite and box move
            // together.
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(this.player, this.playerBody, true, false));
            FixtureDef sensFixture = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(1.0F, 0.0F, 1.0F);
            sensFixture.isSensor = true;
            // The foot sensor is a 12 by 2 px strip 10 px in from the sprite's x, starting right
            // at the box's bottom edge (y plus 24).
            org.andengine.entity.primitive.Rectangle sensorRect = new org.andengine.entity.primitive.Rectangle(spawnVector.x + 10.0F, spawnVector.y + playerCollisionBox.getHeight(), 12.0F, 2.0F, this.vboManager);
            sensorRect.setVisible(false);

            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(spawnVector);

            this.groundCheckBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, sensorRect, BodyDef.BodyType.DynamicBody, sensFixture);
            this.groundCheckBody.setUserData(new PlayerGroundSensor());
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(sensorRect, this.groundCheckBody, true, false));
            this.scene.attachChild(sensorRect);
            RevoluteJointDef jointDef = new RevoluteJointDef();

            // A revolute joint at the player's centre keeps the sensor with the body.
            // collideConnected false keeps the two from colliding with each other.
            jointDef.initialize(this.playerBody, this.groundCheckBody, this.playerBody.getWorldCenter());
            jointDef.collideConnected = false;
            // With limits enabled and the default lower and upper angles of zero, the sensor
            // cannot rotate around the joint.
            jointDef.enableLimit = true;

            this.physicsWorld.createJoint(jointDef);

        }
    }

    /**
     * Visible ground tiles whose sprites are kept on BulkGround, so crumbleGround can fade them
     * out and back in.
     */
    private void attachBulkGround() {
        AppUtils.logMessage("GAME -> attachBulkGround");
        ArrayList groundTiles = (ArrayList)this.levelLoader.getBulkGroundTiles();
        Iterator tileIterator = groundTiles.iterator();

        while(tileIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject tmxObject = (org.andengine.extension.tmx.TMXObject)tileIterator.next();
            org.andengine.entity.sprite.Sprite sprite = new org.andengine.entity.sprite.Sprite(tmxObject.getX(), tmxObject.getY(), ResourceManager.getInstance().groundRegion, this.vboManager);
            Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, sprite, BodyDef.BodyType.StaticBody, this.staticFixture);
            BulkGround grounds = new BulkGround();
            grounds.setSprite(sprite);
            body.setUserData(grounds);
            sprite.setCullingEnabled(true);
            this.scene.attachChild(sprite);
        }

    }

    /**
     * Wall objects from the ground layer are split by shape.
     */
    private void attachStaticWalls() {
        AppUtils.logMessage("GAME -> attachStaticWalls");

        List walls = (ArrayList)this.levelLoader.getGroundTiles();
        for(Object tmxObject : walls) {
            // Objects whose getTMXPolygon() is non-null become polygon walls; all others become
            // boxes.
            if (((org.andengine.extension.tmx.TMXObject) tmxObject).getTMXPolygon() != null) {
                this.attachPolygonWall((org.andengine.extension.tmx.TMXObject) tmxObject);
            } else {
                this.attachSolidBlock((org.andengine.extension.tmx.TMXObject) tmxObject);
            }
        }

    }

    /**
     * Water is drawn only. No bodies are created, so water has no physical effect here.
     */
    private void attachWaterFloors() {
        AppUtils.logMessage("GAME -> attachWaterFloors");
        ArrayList floors = (ArrayList)this.levelLoader.getWaterTiles();
        Iterator floorIterator = floors.iterator();

        while(true) {
            while(floorIterator.hasNext()) {
                org.andengine.extension.tmx.TMXObject floor = (org.andengine.extension.tmx.TMXObject)floorIterator.next();
                int size = this.levelLoader.getTileHeight();
                // Tile counts use integer division by the tile height. A 96 by 64 px floor with 32
                // px tiles gives 3 columns and 2 rows, 6 sprites, and a width of 100 would still
                // give 3.
                int cols = floor.getWidth() / size;
                int rows = floor.getHeight() / size;
                SpriteBatch waterBatch = new SpriteBatch(this.vboManager, ResourceManager.getInstance().waterFloorTexture, cols * rows, org.andengine.opengl.vbo.DrawType.DYNAMIC);

                for(int x = 0; x < cols; ++x) {
                    for(int y = 0; y < rows; ++y) {
                        // Each tile gets its own copy of the region, so each sprite animates on
                        // its own frame.
                        org.andengine.entity.sprite.AnimatedSprite water = new org.andengine.entity.sprite.AnimatedSprite(floor.getX() + x * size, floor.getY() + y * size, ResourceManager.getInstance().waterFloorRegion.deepCopy(), this.vboManager);
                        water.animate(400L);
                        water.setCullingEnabled(true);
                        waterBatch.attachChild(water);
                    }
                }

                this.scene.attachChild(waterBatch);
            }

            // The outer loop never repeats; this return ends it after every floor has been
            // handled.
            return;
        }
    }

    /**
     * Each platform reads speed, pathId and rotate properties, then gets a kinematic body that
     * follows its path.
     */
    private void attachMovingPlatforms() {
        AppUtils.logMessage("GAME -> attachMovingPlatforms");
        ArrayList platforms = (ArrayList)this.levelLoader.getPlatformTiles();
        Iterator platformIterator = platforms.iterator();

        while(platformIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject platformPath = (org.andengine.extension.tmx.TMXObject)platformIterator.next();

            // Errors for one platform, such as a speed that is not a number or a missing path, are
            // logged and that platform is skipped.
            try {
                HashMap properties = new HashMap();
                final Platform platform = new Platform();
                Iterator propertyIterator = platformPath.getTMXObjectProperties().iterator();

                while(propertyIterator.hasNext()) {
                    org.andengine.extension.tmx.TMXProperty property = (org.andengine.extension.tmx.TMXProperty)propertyIterator.next();
                    properties.put(property.getName(), property.getValue());
                }

                if(properties.containsKey("speed")) {
                    platform.setSpeed(Float.valueOf((String)properties.get("speed")).floatValue());
                }

                if(properties.containsKey("pathId")) {
                    Integer pathId = Integer.valueOf((String)properties.get("pathId"));
                    // Path points are shifted by half the object's width and a quarter of its
                    // height. For a 64 by 32 object the shift is (32, 8), the centre of its 64 by
                    // 16 sprite.
                    List waypoints = VectorMath.translate(VectorMath.toPoints((org.andengine.extension.tmx.TMXObject) this.levelLoader.getPathsById().get(pathId.intValue())), platformPath.getWidth() / 2, platformPath.getHeight() / 4);
                    platform.setWaypoints(waypoints);
                }

                if(properties.containsKey("rotate") && ((String)properties.get("rotate")).equals("clockwise")) {
                    platform.setDirection(RotationDirection.Clockwise);
                }

                // The sprite takes half the object's height.
                org.andengine.entity.sprite.Sprite platformSprite = new org.andengine.entity.sprite.Sprite(platformPath.getX(), platformPath.getY(), platformPath.getWidth(), platformPath.getHeight() / 2, ResourceManager.getInstance().platformRegion, this.vboManager);
                // Kinematic bodies move only by set velocities and are not pushed by collisions.
                final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, platformSprite, BodyDef.BodyType.KinematicBody, this.kinematicFixture);
                platform.setSprite(platformSprite);
                platform.setBody(body);
                body.setUserData(platform);
                this.scene.attachChild(platformSprite);
                // The sprite is synced first, then moveAlongPath runs on every connector update.
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(platformSprite, body, true, false) {
                    public void onUpdate(float pSecondsElapsed) {
                        super.onUpdate(pSecondsElapsed);
                        platform.moveAlongPath();
                    }
                });
            } catch (Exception ex) {
                Log.e(AppUtils.getTag(), "Exception while adding platform", ex);
            }
        }

    }

    /**
     * Each sensor object gets an invisible static sensor body whose Sensor entity carries its
     * trigger, action and linked item id.
     */
    private void attachSensors() {
        AppUtils.logMessage("GAME -> attachSensors");
        ArrayList sensorTiles = (ArrayList)this.levelLoader.getSensorTiles();
        Iterator sensorIterator = sensorTiles.iterator();

        while(sensorIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject sensorTile = (org.andengine.extension.tmx.TMXObject)sensorIterator.next();
            HashMap properties = new HashMap();
            Sensor sensor = new Sensor();
            Iterator propertyIterator = sensorTile.getTMXObjectProperties().iterator();

            while(propertyIterator.hasNext()) {
                org.andengine.extension.tmx.TMXProperty property = (org.andengine.extension.tmx.TMXProperty)propertyIterator.next();
                properties.put(property.getName(), property.getValue());
            }

            // Enum.valueOf throws on a name that is not a constant. Nothing here catches it, so an
            // unknown sensorType or onActivate aborts attachSensors and with it createScene.
            if(properties.containsKey("sensorType")) {
                sensor.setTrigger(Enum.valueOf(TriggerType.class, (String)properties.get("sensorType")));
            }

            if(properties.containsKey("onActivate")) {
                sensor.setAction(Enum.valueOf(GameEvent.class, (String)properties.get("onActivate")));
            }

            // For SpikeBallFall sensors this id is the key into spikeBallBodies.
            if(properties.containsKey("attachedItemId")) {
                sensor.setIndex(Integer.valueOf((String)properties.get("attachedItemId")).intValue());
            }

            org.andengine.entity.shape.Shape shape = new org.andengine.entity.primitive.Rectangle(sensorTile.getX(), sensorTile.getY(), sensorTile.getWidth(), sensorTile.getHeight(), this.vboManager);
            final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, (org.andengine.entity.shape.IAreaShape) shape, BodyDef.BodyType.StaticBody, this.sensorFixture);
            body.setUserData(sensor);
            sensor.setShape(shape);
            // Sensors are managed so that one marked destroyed, like a SpikeBallFall sensor after
            // it fires, is removed by processTriggeredBodies.
            this.managedBodies.add(body);
            shape.setVisible(false);
            this.scene.attachChild(shape);
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector((org.andengine.entity.shape.IAreaShape) shape, body, false, false));
        }

    }

    /**
     * An item's itemType property selects coin, barrel or invincibility. An item matching none is
     * skipped.
     */
    private void attachItems() {
        AppUtils.logMessage("GAME -> attachItems");
        ArrayList items = (ArrayList)this.levelLoader.getItemTiles();
        Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject item = (org.andengine.extension.tmx.TMXObject)itemIterator.next();
            if(item.getTMXObjectProperties().containsTMXProperty("itemType", "coinGold")) {
                // totalCoins counts coins placed, not collected, and goes into the snapshot.
                ++this.totalCoins;
                org.andengine.entity.sprite.AnimatedSprite coinSprite = new org.andengine.entity.sprite.AnimatedSprite(item.getX(), item.getY(), ResourceManager.getInstance().goldCoinRegion, this.vboManager);
                Body coinBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, coinSprite, BodyDef.BodyType.StaticBody, this.sensorFixture);
                TypedEntity coin = new TypedEntity(coinSprite, EntityType.Coin);
                coinBody.setUserData(coin);
                this.managedBodies.add(coinBody);
                coinSprite.animate(100L);
                this.scene.attachChild(coinSprite);
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(coinSprite, coinBody, false, false));
            }

            if(item.getTMXObjectProperties().containsTMXProperty("itemType", "barrel")) {
                org.andengine.entity.sprite.Sprite barrelSprite = new org.andengine.entity.sprite.Sprite(item.getX(), item.getY(), ResourceManager.getInstance().barrelRegion, this.vboManager);
                barrelSprite.setScale(0.75f);
                // Barrels are dynamic and managed, so they fall, can be pushed and can be
                // destroyed.
                final Body barrelBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, barrelSprite, BodyDef.BodyType.DynamicBody, this.dynamicFixture);
                Barrel barrel = new Barrel(barrelSprite);
                barrelBody.setUserData(barrel);
                this.managedBodies.add(barrelBody);
                this.scene.attachChild(barrelSprite);

                // The world has zero gravity, so the barrel's gravity is applied on every update
                // of its connector.
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(barrelSprite, barrelBody, true, true) {
                    public void onUpdate(float pSecondsElapsed) {
                        barrelBody.applyForce(PhysicsConstants.GRAVITY, barrelBody.getWorldCenter());
                        super.onUpdate(pSecondsElapsed);
                    }
                });
            }

            if(item.getTMXObjectProperties().containsTMXProperty("itemType", "invincible")) {
                org.andengine.entity.sprite.AnimatedSprite invincibleSprite = new org.andengine.entity.sprite.AnimatedSprite(item.getX(), item.getY(), ResourceManager.getInstance().invincibleRegion, this.vboManager);
                Body invincibleBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, invincibleSprite, BodyDef.BodyType.StaticBody, this.sensorFixture);
                TypedEntity invincible = new TypedEntity(invincibleSprite, EntityType.Invincible);
                invincibleBody.setUserData(invincible);
                this.managedBodies.add(invincibleBody);
                invincibleSprite.animate(150L);
                this.scene.attachChild(invincibleSprite);
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(invincibleSprite, invincibleBody, false, false));
            }
        }
    }

    /**
     * Spike balls hang asleep until a SpikeBallFall sensor wakes them, and then fall under gravity
     * applied here.
     */
    private void attachSpikeBalls() {
        AppUtils.logMessage("GAME -> attachSpikeBalls");
        ArrayList spikeBallTiles = (ArrayList)this.levelLoader.getSpikeBallTiles();
        Iterator spikeBallIterator = spikeBallTiles.iterator();

        while(spikeBallIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject spikeball = (org.andengine.extension.tmx.TMXObject)spikeBallIterator.next();
            HashMap properties = new HashMap();
            Iterator propertyIterator = spikeball.getTMXObjectProperties().iterator();

            while(propertyIterator.hasNext()) {
                org.andengine.extension.tmx.TMXProperty property = (org.andengine.extension.tmx.TMXProperty)propertyIterator.next();
                properties.put(property.getName(), property.getValue());
            }

            org.andengine.entity.sprite.AnimatedSprite spikeBallSprite = new org.andengine.entity.sprite.AnimatedSprite(spikeball.getX(), spikeball.getY(), ResourceManager.getInstance().spikeBallRegion, this.vboManager);
            spikeBallSprite.setScale(0.66F);
            // Scale is taken around the top-left corner, so the shrunken ball keeps its top-left
            // position.
            spikeBallSprite.setScaleCenter(0.0F, 0.0F);
            final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createCircleBody(this.physicsWorld, spikeBallSprite, BodyDef.BodyType.DynamicBody, this.dynamicFixture);
            // Without an id the entity number is -1 and the ball is not put in spikeBallBodies, so
            // no sensor can trigger it.
            int entityId = properties.containsKey("id") ? Integer.valueOf((String)properties.get("id")) : -1;
            // While asleep the force below is skipped, so the ball stays in place.
            body.setAwake(false);

            body.setUserData(new NumberedEntity(spikeBallSprite, EntityType.SpikeBall, entityId));
            this.managedBodies.add(body);
            spikeBallSprite.animate(200L);
            if(properties.containsKey("id")) {
                this.spikeBallBodies.put(entityId, body);
            }

            this.scene.attachChild(spikeBallSprite);
            // Gravity is applied only while the body is awake.
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(spikeBallSprite, body, true, true) {
                public void onUpdate(float pSecondsElapsed) {
                    if(body.isAwake()) {
                        body.applyForce(PhysicsConstants.GRAVITY, body.getWorldCenter());
                    }

                    super.onUpdate(pSecondsElapsed);
                }
            });
        }

    }

    /**
     * Each monster gets a hidden collision rectangle as its body, a drawn sprite, and an
     * EnemyBehavior chosen by the behavior property.
     */
    private void attachMonsters() {
        AppUtils.logMessage("GAME -> attachMonsters");
        ArrayList monsterTiles = (ArrayList)this.levelLoader.getMonsterTiles();
        int monsterIndex = 0;
        Iterator monsterIterator = monsterTiles.iterator();

        while(monsterIterator.hasNext()) {
            org.andengine.extension.tmx.TMXObject tmxObject = (org.andengine.extension.tmx.TMXObject)monsterIterator.next();

            try {
                HashMap properties = new HashMap();
                // monsterIndex rises only after a monster is fully set up, so ids count the
                // monsters that were attached.
                final Monster monster = new Monster(monsterIndex);
                List waypoints = new ArrayList();
                Iterator propertyIterator = tmxObject.getTMXObjectProperties().iterator();

                while(propertyIterator.hasNext()) {
                    org.andengine.extension.tmx.TMXProperty property = (org.andengine.extension.tmx.TMXProperty)propertyIterator.next();
                    properties.put(property.getName(), property.getValue());
                }

                if(properties.containsKey("speed")) {
                    monster.setSpeed(Float.valueOf((String)properties.get("speed")).floatValue());
                }

                if(properties.containsKey("pathId")) {
                    Integer pathId = Integer.valueOf((String)properties.get("pathId"));
                    waypoints = VectorMath.toPoints((org.andengine.extension.tmx.TMXObject) this.levelLoader.getPathsById().get(pathId.intValue()));
                    monster.setWaypoints((List)waypoints);
                }

                // A missing or unknown monsterType or behavior throws here. The catch below logs
                // it and the monster is skipped.
                MonsterType monsterType = MonsterType.valueOf((String)properties.get("monsterType"));
                EnemyType behaviorType = EnemyType.valueOf((String)properties.get("behavior"));
                // Most monsters are kinematic sensors. patrolJump and standRun ones are dynamic
                // and solid, using patrolFixture.
                BodyDef.BodyType bodyType = BodyDef.BodyType.KinematicBody;
                this.countMonsterSpawn(monsterType);
                FixtureDef fixtureDef = this.sensorFixture;
                if(behaviorType.equals(EnemyType.patrolJump) || behaviorType.equals(EnemyType.standRun)) {
                    bodyType = BodyDef.BodyType.DynamicBody;
                    fixtureDef = this.patrolFixture;
                }

                final com.raltaren.android.xitosworld.monster.Monster monsterSprite = MonsterFactory.createMonster(monsterType, tmxObject.getX(), tmxObject.getY(), this.vboManager);
                final org.andengine.entity.primitive.Rectangle monsterRect = MonsterFactory.createSprite(monsterType, tmxObject.getX(), tmxObject.getY(), this.vboManager);
                final Body body = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, monsterRect, bodyType, fixtureDef);
                monsterRect.setVisible(false);
                body.setFixedRotation(true);
                monster.setShape(monsterSprite);
                monster.setCollisionBox(monsterRect);
                monster.setVariant(monsterType);
                body.setUserData(monster);
                this.scene.attachChild(monsterRect);
                this.scene.attachChild(monsterSprite);
                this.managedBodies.add(body);
                // The behavior gets the player body and managedBodies, so it can aim at the player
                // and add its own bodies for removal.
                final EnemyBehavior behavior = EnemyFactory.create(behaviorType, monsterSprite, body, this.playerBody, this.physicsWorld, this.engine, this.scene, this.vboManager, this.managedBodies);
                // The three patrol behaviors read the speed property again. If it is missing, the
                // parse throws and the catch below handles it.
                if(behaviorType.equals(EnemyType.patrol)) {
                    ((PatrolBehavior)behavior).setWaypoints((List)waypoints);
                    ((PatrolBehavior)behavior).setSpeed(Float.valueOf((String)properties.get("speed")).floatValue());
                }

                if(behaviorType.equals(EnemyType.patrolJump)) {
                    ((PatrolJumpBehavior)behavior).setBounds((List)waypoints);
                    ((PatrolJumpBehavior)behavior).setSpeed(Float.valueOf((String)properties.get("speed")).floatValue());
                }

                if(behaviorType.equals(EnemyType.patrolShoot)) {
                    ((PatrolShootBehavior)behavior).setWaypoints((List)waypoints);
                    ((PatrolShootBehavior)behavior).setSpeed(Float.valueOf((String)properties.get("speed")).floatValue());
                }

                // Stationary behaviors start with their sprite in the sleeping-left pose.
                if(behaviorType.equals(EnemyType.standShoot)) {
                    monsterSprite.sleepLeft();
                }

                if(behaviorType.equals(EnemyType.standRun)) {
                    monsterSprite.sleepLeft();
                }

                // The behavior updates after the collision box is synced, once per connector
                // update.
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(monsterRect, body, true, false) {
                    public void onUpdate(float pSecondsElapsed) {
                        super.onUpdate(pSecondsElapsed);
                        behavior.update();
                    }
                });
                this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(monsterSprite, body, true, false));
                ++monsterIndex;
            } catch (Exception ex) {
                // The log is per monster, so one bad entry does not stop the rest of the level
                // from loading.
                AppUtils.logException(ex, "Exception while adding monster");
            }
        }

    }

    /**
     * The exit is a static sensor that starts hidden. Without an exit tile, exitSprite and
     * exitBody stay unset.
     */
    private void attachExit() {
        AppUtils.logMessage("GAME -> attachExit");
        org.andengine.extension.tmx.TMXObject exitTile = this.levelLoader.getExitTile();
        if(exitTile != null) {
            this.exitPos.x = exitTile.getX();
            this.exitPos.y = exitTile.getY();
            this.exitSprite = new org.andengine.entity.sprite.AnimatedSprite(this.exitPos.x, this.exitPos.y, ResourceManager.getInstance().exitAnimRegion, this.vboManager);
            this.exitBody = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(this.physicsWorld, this.exitSprite, BodyDef.BodyType.StaticBody, this.sensorFixture);
            this.exitBody.setUserData(new Exit(this.exitSprite));
            this.managedBodies.add(this.exitBody);
            // The exit starts with setVisible(false). activateSensor calls setVisible(true) on it
            // when an ExitAppear sensor fires.
            this.exitSprite.setVisible(false);
            this.scene.attachChild(this.exitSprite);
            this.physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(this.exitSprite, this.exitBody, false, false));
        }

    }

    /**
     * Runs before the level loads. timeLeft is then replaced by the level's own limit.
     */
    private void resetState() {
        this.coins = 0;
        this.score = 0;
        this.lives = 3;
        this.timeLeft = 300;
        this.cameraPanning = false;
        this.playerControllable = true;
        this.playerAlive = true;
        this.exitActivated = false;
        this.checkpointIndex = 0;
    }

    /**
     * The analog stick sets horizontal speed and facing. Vertical input is ignored.
     */
    private void initControls() {
        AppUtils.logMessage("GAME -> initControl");

        controls =new DirectionalAnalogControl(0.0F, 0.0F, this.camera,
                ResourceManager.getInstance().controlBaseRegion, ResourceManager.getInstance().controlKnobRegion,
                0.1F, vboManager, new org.andengine.engine.camera.hud.controls.BaseOnScreenControl.IOnScreenControlListener() {
            @Override
            public void onControlChange(org.andengine.engine.camera.hud.controls.BaseOnScreenControl pAnalogOnScreenControl, float pValueX, float pValueY) {
                if (playerControllable) {
                    Player playerData = (Player) playerBody.getUserData();

                    // isMoving is set whenever there is horizontal input.
                    // syncPlayerVelocity relies on it to stop copying the ground's velocity while
                    // the player steers.
                    if (pValueX != 0F) {
                        if(pValueX > 0)
                        playerData.setFacing(HorizontalSide.Right);
                        if(pValueX < 0)
                        playerData.setFacing(HorizontalSide.Left);
                        playerData.setMoving(true);
                        // Stick deflection is scaled by 3.75, so full right (1.0) gives 3.75 m/s,
                        // 120 px/s, and half left gives -1.875 m/s. Vertical speed is kept.
                        playerBody.setLinearVelocity(pValueX * 3.75F,
                            playerBody.getLinearVelocity().y);
                    }
                    // With no horizontal input, the player stops horizontally at once and
                    // isMoving is cleared.
                    if (pValueX == 0F) {
                        playerBody.setLinearVelocity(0.0F, playerBody.getLinearVelocity().y);
                        playerData.setMoving(false);
                    }
                    updatePlayerAnimation();
                }
            }
        });
        controls.setFourWay(false);
        controls.getControlBase().setAlpha(1f);
        controls.getControlKnob().setAlpha(1f);

        controls.getControlBase().setScaleCenter(0.0F, 0.0F);
        controls.getControlBase().setScale(uiScale);
        // With the scale centre at the top-left, this puts the scaled stick base flush with the
        // bottom-left corner of the 320 px high view.
        controls.setPosition(0f, 320.0F - controls.getControlBase().getHeightScaled());

        controls.getControlKnob().setScaleCenter(0.0F, 0.0F);
        controls.getControlKnob().setScale(uiScale);

        controls.getControlBase().setBlendFunction(770,771);
        controls.refreshControlKnobPosition();

        // The stick is a child scene, so it draws and takes touches above the level.
        this.scene.setChildScene((org.andengine.entity.scene.Scene) controls);
    }

    /**
     * Builds the jump and fire buttons, the lives, coins, score and time texts, the one-second
     * countdown and, in debug mode, an FPS readout.
     */
    private void initHUD() {
        AppUtils.logMessage("GAME -> initHUD");
        this.hud = new org.andengine.engine.camera.hud.HUD();
        // A touch that starts on a button stays with that button as it moves.
        this.hud.setTouchAreaBindingOnActionDownEnabled(true);
        org.andengine.entity.sprite.Sprite jumpButton = new org.andengine.entity.sprite.Sprite(0.0F, 0.0F, 64.0F, 64.0F, ResourceManager.getInstance().controlBtnARegion, this.vboManager) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean result;
                // Only a touch-down acts. Moves and releases go to the default handling.
                if(physicsWorld != null && pSceneTouchEvent.isActionDown()) {
                    handleJump();
                    result = true;
                } else {
                    result = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
                return result;
            }
        };
        jumpButton.setAlpha(1f);
        jumpButton.setScaleCenter(0.0F, 0.0F);
        jumpButton.setScale(uiScale);

        // Both buttons are placed from the scaled width. At uiScale 1 that is 64 px, so jump sits
        // at (364.8, 256) and fire at (416, 204.8), staggered in the bottom-right corner.
        float jumpY = jumpButton.getWidthScaled();
        jumpButton.setPosition(480.0F - jumpY * 1.8F, 320.0F - jumpY);
        this.hud.registerTouchArea((org.andengine.entity.scene.ITouchArea) jumpButton);
        this.hud.attachChild(jumpButton);
        org.andengine.entity.sprite.Sprite fireButton = new org.andengine.entity.sprite.Sprite(0.0F, 0.0F, 64.0F, 64.0F, ResourceManager.getInstance().controlBtnBRegion, this.vboManager) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean result;
                if(physicsWorld != null && pSceneTouchEvent.isActionDown()) {
                    fireLaser();
                    result = true;
                } else {
                    result = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
                return result;
            }
        };
        fireButton.setAlpha(1f);
        fireButton.setScaleCenter(0.0F, 0.0F);
        fireButton.setScale(uiScale);

        fireButton.setPosition(480.0F - jumpY, 320.0F - jumpY * 1.8F);
        this.hud.registerTouchArea((org.andengine.entity.scene.ITouchArea) fireButton);
        this.hud.attachChild(fireButton);
        org.andengine.entity.sprite.Sprite playerSprite = new org.andengine.entity.sprite.Sprite(10.0F, 10.0F, ResourceManager.getInstance().gripeHudRegion, this.vboManager);
        this.hud.attachChild(playerSprite);
        // The last numeric argument reserves text length. "x 99" allows 4 characters, so up to
        // two-digit lives fit.
        this.livesText = new org.andengine.entity.text.Text(30.0F, 5.0F, ResourceManager.getInstance().boldFont, "x " + this.lives, "x 99".length(), this.vboManager);
        this.livesText.setScale(0.75F);
        this.livesText.setScaleCenter(0.0F, 0.0F);
        this.hud.attachChild(this.livesText);
        org.andengine.entity.sprite.Sprite coinSprite = new org.andengine.entity.sprite.Sprite(100.0F, 10.0F, ResourceManager.getInstance().coinHudRegion, this.vboManager);
        this.hud.attachChild(coinSprite);
        this.coinsText = new org.andengine.entity.text.Text(120.0F, 5.0F, ResourceManager.getInstance().boldFont, "x " + this.coins, "x XXX".length(), this.vboManager);
        this.coinsText.setScale(0.75F);
        this.coinsText.setScaleCenter(0.0F, 0.0F);
        this.hud.attachChild(this.coinsText);
        this.scoreText = new org.andengine.entity.text.Text(195.0F, 5.0F, ResourceManager.getInstance().boldFont, "Score 00000000", "Score XXXXXXXX".length(), this.vboManager);
        this.scoreText.setScale(0.75F);
        this.scoreText.setScaleCenter(0.0F, 0.0F);
        this.hud.attachChild(this.scoreText);
        this.timeText = new org.andengine.entity.text.Text(385.0F, 5.0F, ResourceManager.getInstance().boldFont, "Time " + this.timeLeft, "Time 999".length(), this.vboManager);
        this.timeText.setScale(0.75F);
        this.timeText.setScaleCenter(0.0F, 0.0F);

        // Counts down once a second on the scene. The explicit reset restarts the timer each time.
        scene.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(1.0F, true, new org.andengine.engine.handler.timer.ITimerCallback()
        {
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {

                tickTimer();
                timerHandler.reset();
            }
        }));
        this.hud.attachChild(this.timeText);
        // The FPS counter and its text exist only in debug mode, so fpsText is unset otherwise.
        if(AppUtils.isDebugMode()) {
            final org.andengine.entity.util.FPSCounter counter = new org.andengine.entity.util.FPSCounter();
            this.engine.registerUpdateHandler(counter);
            this.fpsText = new org.andengine.entity.text.Text(10.0F, 30.0F, ResourceManager.getInstance().boldFont, "fps 0.0", "fps XXXXX".length(), this.vboManager);
            this.fpsText.setScale(0.75F);
            this.fpsText.setScaleCenter(0.0F, 0.0F);
            this.hud.attachChild(this.fpsText);
            this.scene.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.5F, true, new org.andengine.engine.handler.timer.ITimerCallback()
            {
                public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                    updateFpsText(counter);
                    timerHandler.reset();
                }
            }));
        }

        this.camera.setHUD(this.hud);
    }

    /**
     * Records the player body's start position in pixels right after the level is built.
     */
    private void saveStartPosition() {
        Vector2 startPosVec = VectorMath.scale(playerBody.getPosition(), 32.0D);
        this.respawnPos = new Vector2(startPosVec);
    }

    final void tickTimer()
    {
        // Stops at zero. Reaching zero triggers nothing here.
        if(timeLeft > 0)
            timeLeft--;
        timeText.setText("Time " + timeLeft);
        timeText.setPosition(385.0F, 5.0F);
    }

    final void updateHudText()
    {
        livesText.setText("x " + lives);
        coinsText.setText("x " + coins);
        // The score is padded to eight digits, so 1500 shows as "Score 00001500".
        scoreText.setText(String.format("Score %08d",score));
    }

    /**
     * Moves the player to the current checkpoint. The camera pan starts first, and the body jumps
     * to its new place at once.
     */
    final void respawnPlayer() {
        Vector2 pos = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain((Vector2)spawnPoints.get(checkpointIndex));

        // The offsets place the body in the spawn spot. A spawn at (320, 160) px becomes (336,
        // 179) px, then (10.5, 5.59375) m after scaling by 0.03125.
        pos.x += 16f;
        pos.y += 19f;
        panCameraTo(pos);
        respawnPos.x = pos.x;
        respawnPos.y = pos.y;

        Vector2 physNew = VectorMath.scale(pos, 0.03125);
        AppUtils.logMessage("player target pos: " + physNew.x + "|" + physNew.y);
        playerBody.setTransform(physNew.x, physNew.y, 0f);
        // The foot sensor moves with the body, 11 px (0.34375 m) lower, so it keeps its place
        // under the player and its joint.
        groundCheckBody.setTransform(physNew.x,physNew.y + (11f * 0.03125f),0f);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(physNew);
    }


    /**
     * Summarises the level for the result screen. The enemy total is the number of monster objects
     * in the map, including any that failed to attach.
     */
    public ValueHolder createSnapshot()
    {
        ValueHolder snapshot = new ValueHolder();
        snapshot.setLevelNumber(levelIndex);
        snapshot.setEnemiesTotal(levelLoader.getMonsterTiles().size());
        snapshot.setCoinsTotal(totalCoins);
        snapshot.setTimeLeft(timeLeft);
        snapshot.setCoinsCollected(coins);
        snapshot.setEnemiesKilled(kills);
        return snapshot;
    }


    /**
     * This records the body under the player and sets onPlatform, which makes syncPlayerVelocity copy
     * this body's velocity.
     */
    void setGroundBody(Body pGroundBody) {

        ((Player) playerBody.getUserData()).setOnPlatform(true);
        groundBody = pGroundBody;
    }

    void explodeBarrel(Barrel barrelData, Fixture fixBarrel) {
        // A barrel explodes only when falling at 3 m/s or more, downward being positive y. At 2.9
        // m/s nothing happens.
        if (!(fixBarrel.getBody().getLinearVelocity().y < 3.0F)) {
            barrelData.setDestroyed(true);

            Vector2 explVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                    fixBarrel.getBody().getWorldCenter()), 32);
            // The explosion is centred on the barrel horizontally and placed 16 px above centre
            // vertically.
            explVec.x = explVec.x - ResourceManager.getInstance().bombExplosionRegion.getWidth() / 2;
            explVec.y = explVec.y - (ResourceManager.getInstance().bombExplosionRegion.getHeight() / 2 + 16);
            playAnimatedEffect(explVec.x, explVec.y,ResourceManager.getInstance().bombExplosionRegion, 125, false);
            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(explVec);
            playSound(AudioEvent.BarrelExplo);
        }
    }

    void barrelHitMonster(Barrel barrelData, Monster monsterData, Fixture fixBarrel, Fixture fixMonster) {
        Body monsterBody = fixMonster.getBody();
        Vector2 explVec;
        // The barrel must be moving down at all; a resting or rising barrel does not hurt the
        // monster.
        if (!(fixBarrel.getBody().getLinearVelocity().y <= 0.0F)) {
            barrelData.setDestroyed(true);
            monsterData.setDestroyed(true);
            // The monster dies toward the side it was moving, and a standing monster dies to the
            // left.
            if (fixMonster.getBody().getLinearVelocity().x > 0.0F) {
                ((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieRight(pendingRemovals);
            } else {
                ((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieLeft(pendingRemovals);
            }

            explVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                    fixBarrel.getBody().getWorldCenter()), 32);
            explVec.x = explVec.x - ResourceManager.getInstance().bombExplosionRegion.getWidth() / 2;
            explVec.y = explVec.y - (ResourceManager.getInstance().bombExplosionRegion.getHeight() / 2 + 16);
            playAnimatedEffect(explVec.x, explVec.y, ResourceManager.getInstance().bombExplosionRegion, 125, false);
            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(explVec);
            playSound(AudioEvent.BarrelExplo);
            // Score is added only the first time a given getId() value is recorded in
            // killedMonsterIds. bulletHitMonster uses the same list.
            Integer monsterId = ((Monster) monsterBody.getUserData()).getId();
            if (!killedMonsterIds.contains(monsterId)) {
                killedMonsterIds.add(monsterId);
                addMonsterScore(((Monster) monsterBody.getUserData()).getVariant());
            }
        }
    }

    /**
     * A solid BulkGround tile fades out over 1 s and stops being solid, then becomes solid again
     * and fades in 5 s after the call. A tile already non-solid ignores the call.
     */
    void crumbleGround(final BulkGround groundData) {
        if (groundData.isSolid()) {
            groundData.getShape().registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(1.0F, 1.0F, 0.0F, org.andengine.util.modifier.ease.EaseBounceOut.getInstance()));
            // Only after the fade does the tile stop being solid, which gives the player one
            // second to leave.
            engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(1.0F, new org.andengine.engine.handler.timer.ITimerCallback() {
                public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                    groundData.setSolid(false);
                    // toggling the body makes Box2D re-evaluate the player's contacts
                    playerBody.setActive(false);
                    playerBody.setActive(true);
                }
            }));
            // The 5 s timer starts with the call, not when the tile stops being solid, so the gap
            // lasts 4 s.
            engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(5.0F, new org.andengine.engine.handler.timer.ITimerCallback() {
                public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                    groundData.setSolid(true);
                    groundData.getShape().registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(1.0F, 0.0F, 1.0F, org.andengine.util.modifier.ease.EaseBounceIn.getInstance()));
                }
            }));
        }
    }


    /**
     * The small explosion is placed at the ground body's position, shifted 12.5 px in the bullet's
     * direction of travel.
     */
    void bulletHitGround(Bullet bulletData, Fixture fixGround, boolean movingRight) {
        bulletData.setDestroyed(true);
        Vector2 bloodVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                fixGround.getBody().getPosition()), 32);
        bloodVec.x = bloodVec.x - ResourceManager.getInstance().explosionSmallRegion.getWidth() / 2;
        bloodVec.y = bloodVec.y - ResourceManager.getInstance().explosionSmallRegion.getHeight() / 2;
        if (movingRight) {
            bloodVec.x += 12.5F;
        } else {
            bloodVec.x -= 12.5F;
        }
        playAnimatedEffect(bloodVec.x, bloodVec.y, ResourceManager.getInstance().explosionSmallRegion, 142, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bloodVec);
        playSound(AudioEvent.BulletHitGround);
    }



    /**
     * Any bullet hit destroys the barrel, whatever its speed, unlike a fall in explodeBarrel.
     */
    void bulletHitBarrel(Bullet bulletData, Barrel barrelData, Fixture fixBullet, Fixture fixBarrel) {
        bulletData.setDestroyed(true);
        barrelData.setDestroyed(true);
        Vector2 explVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                fixBarrel.getBody().getWorldCenter()), 32);
        explVec.x = explVec.x - ResourceManager.getInstance().bombExplosionRegion.getWidth() / 2;
        explVec.y = explVec.y - (ResourceManager.getInstance().bombExplosionRegion.getHeight() / 2 + 16);
        playAnimatedEffect(explVec.x, explVec.y,ResourceManager.getInstance().bombExplosionRegion, 125, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(explVec);
        playSound(AudioEvent.BarrelExplo);
    }

    /**
     * Kills the monster hit by the bullet, shows a medium explosion at the bullet, and scores the
     * monster once by id.
     */
    void bulletHitMonster(Bullet bulletData, Monster monsterData, Fixture fixBullet, Fixture fixMonster, boolean movingRight)
    {
        Body monsterBody = fixMonster.getBody();
        Vector2 bloodVec = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(fixBullet.getBody().getPosition());
        bulletData.setDestroyed(true);
        monsterData.setDestroyed(true);
        // Sprites that are a BounceModifier die away from the player: left if the monster is to
        // the player's right. Others die toward their direction of travel, and a standing one dies
        // to the left.
        if(monsterData.getShape() instanceof BounceModifier)
        {
        	AppUtils.logMessage("wolf dying");
        	if(monsterBody.getPosition().x>playerBody.getPosition().x)
        		((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieLeft(pendingRemovals);
        	 else
        		((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieRight(pendingRemovals);
        }
        else
        if (monsterBody.getLinearVelocity().x > 0) {
            ((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieRight(pendingRemovals);
        } else {
        	
            ((com.raltaren.android.xitosworld.monster.Monster) monsterData.getShape()).dieLeft(pendingRemovals);
        }
        
        // Stopped after choosing the death side, which for non-bounce sprites reads this velocity.
        monsterBody.setLinearVelocity(0.0F, 0.0F);
        bloodVec = VectorMath.scale(bloodVec, 32);
        bloodVec.x = bloodVec.x - ResourceManager.getInstance().explosionMedRegion.getWidth() / 2;
        bloodVec.y = bloodVec.y - ResourceManager.getInstance().explosionMedRegion.getHeight() / 2;
        if (movingRight) {
            bloodVec.x += 12.5F;
        } else {
            bloodVec.x -= 12.5F;
        }
        playAnimatedEffect(bloodVec.x, bloodVec.y, ResourceManager.getInstance().explosionMedRegion, 111, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bloodVec);
        playSound(AudioEvent.EnemyKilled);
        Integer monsterId = ((Monster) monsterBody.getUserData()).getId();
        if (!killedMonsterIds.contains(monsterId)) {
            killedMonsterIds.add(monsterId);
            addMonsterScore(((Monster) monsterBody.getUserData()).getVariant());
        }
    }

    /**
     * Both enemy bullets are destroyed, with one big explosion at the midpoint between them.
     */
    void enemyBulletsCollide(EnemyBullet bulletDataOne, Fixture fixBulletOne,
                             EnemyBullet bulletDataTwo, Fixture fixBulletTwo) {
        bulletDataOne.setDestroyed(true);
        bulletDataTwo.setDestroyed(true);
        Vector2 bloodVec = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                fixBulletOne.getBody().getPosition());
        Vector2 bulletVec = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                fixBulletTwo.getBody().getPosition());
        Vector2 midVec = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain();
        // Half the gap on each axis is added to the smaller coordinate. For bodies at (2, 3) and
        // (4, 1) the half gaps are (1, 1), giving x = 2 + 1 = 3 and y = 1 + 1 = 2, so the midpoint
        // is (3, 2).
        midVec.x = Math.abs(((bloodVec.x - bulletVec.x) * 0.5F));
        midVec.y = Math.abs(((bloodVec.y - bulletVec.y) * 0.5F));

        if (bloodVec.x < bulletVec.x) {
            midVec.x = bloodVec.x + midVec.x;
        } else {
            midVec.x = bulletVec.x + midVec.x;
        }

        if (bloodVec.y < bulletVec.y) {
            midVec.y = bloodVec.y + midVec.y;
        } else {
            midVec.y = bulletVec.y + midVec.y;
        }

        // The midpoint in metres becomes pixels, here (96, 64), and is then offset by half the
        // region size so the effect is centred.
        Vector2 midVecScaled = VectorMath.scale(midVec, 32);
        midVecScaled.x = midVecScaled.x - ResourceManager.getInstance().explosionBigRegion.getWidth() / 2;
        midVecScaled.y = midVecScaled.y - ResourceManager.getInstance().explosionBigRegion.getHeight() / 2;
        playAnimatedEffect(midVecScaled.x, midVecScaled.y,ResourceManager.getInstance().explosionBigRegion, 83, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bloodVec);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bulletVec);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(midVecScaled);
        playSound(AudioEvent.BarrelExplo);

    }

    /**
     * The bullet is destroyed only when it kills the player. Against an invulnerable player it is
     * left as it was.
     */
    void playerHitByBullet(Player playerData, EnemyBullet bulletData) {
        if(!isInvulnerable())
        {
            ((Player) playerBody.getUserData()).setDead(true);
            bulletData.setDestroyed(true);
        }

    }

    /**
     * Sends GameToCompleted whenever the player is alive. It may fire on repeated contacts.
     */
    void playerReachesExit(Player playerData, Exit exitData) {
        if(playerAlive) {
            final Message msg = handler.obtainMessage();
            msg.obj = GameMessage.GameToCompleted;
            handler.sendMessage(msg);
        }
    }

    /**
     * Hazards and monsters kill on touch unless isInvulnerable holds.
     */
    void playerTouchesHazard(Player playerData, TypedEntity monsterData) {
        if(!isInvulnerable())
            ((Player) playerBody.getUserData()).setDead(true);
    }

    /**
     * Marks the coin for removal, plays the pickup effect 8 px up and left of its centre, and adds
     * coin and score on the update thread.
     */
    void collectCoin(Player playerData, TypedEntity coinData , Fixture fixCoin) {
        if(playerAlive) {
            Vector2 coinVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                    fixCoin.getBody().getPosition()), 32);
            coinData.setDestroyed(true);
            playAnimatedEffect(coinVec.x - 8F, coinVec.y - 8F, ResourceManager.getInstance().coinPickupRegion, 75, false);
            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(coinVec);
            playSound(AudioEvent.Coin);
            addCoin();

        }
    }

  /**
   * Applies the pickup and keeps the invincible flag on for 15 s. The sprite's own invincible
   * effect is started alongside.
   */
  void collectInvincible(Player playerData, TypedEntity itemData, Fixture fixItem) {
        if(playerAlive) {
            Vector2 itemVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(fixItem.getBody().getPosition()), 32);
            itemData.setDestroyed(true);
            playAnimatedEffect(itemVec.x - 16F, itemVec.y - 16F, ResourceManager.getInstance().invinciblePickedRegion, 150, false);
            org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(itemVec);

            player.activateInvincible();
        ((Player) playerBody.getUserData()).setInvincible(true);
        engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(15f, new org.andengine.engine.handler.timer.ITimerCallback()
        {
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {

                ((Player) playerBody.getUserData()).setInvincible(false);
            }
        }));
        }
    }
    void playerTouchesMonster(Player playerData, Monster monsterData) {
        if(!isInvulnerable())
            ((Player) playerBody.getUserData()).setDead(true);
    }

    /**
     * Runs the sensor's action only while the player is alive. Death kills even an invincible
     * player, since it skips isInvulnerable.
     */
    void activateSensor(Player playerData, Sensor sensorData) {

        if(playerAlive)
        {
            if (sensorData.getAction() == GameEvent.Death)
            {((Player) playerBody.getUserData()).setDead(true);}
            if (sensorData.getAction() == GameEvent.ExitAppear ) {
                if(!exitActivated) {
                    playAnimatedEffect(exitPos.x, exitPos.y + 2F, ResourceManager.getInstance().exitAppearRegion, 50, false);

                    // Timer length equals the appear animation: 50 ms per frame, so a 20-frame
                    // region waits 1 s before showing the animated exit.
                    float seconds = 0.05F * ResourceManager.getInstance().exitAppearRegion.getTileCount();
                    engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(seconds, new org.andengine.engine.handler.timer.ITimerCallback() {
                        public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                            // Checked again when the timer fires, so timers queued by repeated
                            // triggers show the exit only once.
                            if (!exitActivated) {
                                exitActivated = true;
                                exitSprite.setVisible(true);
                                exitSprite.animate(100L);
                            }
                        }
                    }));

                }


            }

            if (sensorData.getAction() == GameEvent.SpikeBallFall) {
                final int index = sensorData.getIndex();

                // The 0.2 s delay lets the drop follow the trigger. The map is checked again when
                // the timer fires because spikeBallHit may have removed the ball.
                if (spikeBallBodies.get(index) != null) {
                    engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.2f, new org.andengine.engine.handler.timer.ITimerCallback() {
                        public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timerHandler) {
                            if (spikeBallBodies.get(index) != null)
                                ((Body) spikeBallBodies.get(index)).setAwake(true);

                        }
                    }));

                }
                // The sensor is marked destroyed even when no ball matched, so
                // processTriggeredBodies removes it and it fires once.
                sensorData.setDestroyed(true);
            }

        }
    }

    void reachSpawnPoint(Player playerData, SpawnPoint spawnData) {
        // Only a higher id moves the checkpoint. With checkpointIndex 2, touching spawn 1 does
        // nothing, and touching 3 sets it to 3.
        if(playerAlive && (checkpointIndex < spawnData.getSpawnId())) {
            checkpointIndex = spawnData.getSpawnId();
            ((org.andengine.entity.sprite.AnimatedSprite) spawnData.getShape()).animate(new long[] {200, 200, 200, 200}, new int[] {3, 4, 5, 6});
            playSound(AudioEvent.Savepoint);
        }
    }

    /**
     * The map entry is removed first, so a pending wake-up timer finds nothing to wake.
     */
    void spikeBallHit(NumberedEntity spikeballData, Fixture fixSpikeball) {
        spikeBallBodies.remove(spikeballData.getNumber());
        spikeballData.setDestroyed(true);
        Vector2 bloodVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(fixSpikeball.getBody().getPosition()), 32);
        bloodVec.x = bloodVec.x - 8F;
        bloodVec.y = bloodVec.y - 8F;
        playAnimatedEffect(bloodVec.x, bloodVec.y, ResourceManager.getInstance().smokeRegion, 75, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bloodVec);
        playSound(AudioEvent.BulletHitGround);
    }

    /**
     * Build order matters. The world, vboManager and sensor flag come first, level size before the
     * bounds, spawn points before the player, and the player before monsters, whose behaviors take
     * playerBody.
     */
    public void createScene() {

        AppUtils.logMessage("starting GAME -> createScene");

        // Zero world gravity. Player, barrels and spike balls apply their own gravity force in
        // their connectors.
        this.physicsWorld = new org.andengine.extension.physics.box2d.PhysicsWorld( new Vector2(0.0F, 0.0F), true);

        this.physicsWorld.setContactListener(new ContactHandler(this));

        this.vboManager = activity.getVertexBufferObjectManager();

        // Set before any attach method uses the shared fixture, so every body built from it is a
        // sensor.
        this.sensorFixture.isSensor = true;

        this.scene = new org.andengine.entity.scene.Scene();
       

        this.background = new org.andengine.entity.scene.background.ParallaxBackground( 0.0F, 0.0F, 0.0F);

        this.background.attachParallaxEntity(new org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity( 0.0F, new org.andengine.entity.sprite.Sprite(
                0.0F, 0.0F, ResourceManager.getInstance().parallaxJungle0Region, this.vboManager)));

        // The far layer has factor 0, and the two nearer layers move at -7.5 and -15 times the
        // parallax value set by updateParallax.
        this.background.attachParallaxEntity(new org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity( -7.5F, new org.andengine.entity.sprite.Sprite(
                0.0F, 0.0F, ResourceManager.getInstance().parallaxJungle1Region, this.vboManager)));

        this.background.attachParallaxEntity(new org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity( -15F, new org.andengine.entity.sprite.Sprite(
                0.0F, 0.0F, ResourceManager.getInstance().parallaxJungle2Region, this.vboManager)));

        this.scene.setBackground(this.background);
        this.scene.registerUpdateHandler(this.physicsWorld);
        
        // Runs before initHUD, so the HUD texts start from the reset lives and coins.
        this.resetState();
        this.levelLoader = new TmxLevelParser(activity.getAssets(), activity.getTextureManager(), this.vboManager);
        this.levelLoader.loadLevel(this.levelIndex);
        
        this.initControls();
        this.initHUD();
        // Must be read before attachLevelBounds and before any camera clamping.
        this.levelWidth = this.levelLoader.getWidthInPixels();
        this.levelHeight = this.levelLoader.getHeightInPixels();
        this.attachLevelBounds();
        Iterator layerIterator = this.levelLoader.getLayers().iterator();

        while(layerIterator.hasNext()) {
            org.andengine.extension.tmx.TMXLayer layer = (org.andengine.extension.tmx.TMXLayer)layerIterator.next();
            AppUtils.logMessage("++++ adding tmx layer");
            this.scene.attachChild(layer);
        }

        this.timeLeft = this.levelLoader.getTimeLimit();
        AppUtils.logMessage("GAME -> createScene, processing tmx data");
        
        this.attachSpawnPoints();
	    this.attachPlayer();
        this.attachStaticWalls();
        this.attachBulkGround();
        this.attachWaterFloors();
        this.attachMovingPlatforms();
        this.attachSensors();
        this.attachItems();
        this.attachSpikeBalls();
        this.attachMonsters();
        this.attachExit();
        
        // Reads playerBody, so it must follow attachPlayer.
        this.saveStartPosition();
        this.scene.registerUpdateHandler(new org.andengine.engine.handler.IUpdateHandler() {
            public void reset() { }

            // Runs once per scene update. Deaths are checked before the removal passes, and
            // removals are posted to the update thread rather than done during the step.
            public void onUpdate(float pSecondsElapsed) {
                updateCameraFollow();
                updateHudText();
                checkPlayerDeath();
                updateParallax();
                syncPlayerVelocity();
                processTriggeredBodies();
                removePendingSprites();
            }
        });
    }

    /**
     * Same as bulletHitGround but with the big explosion at the bullet's own position, shifted 15
     * px in the travel direction.
     */
    void bulletHitWall(Bullet bulletData, Fixture fixBullet, boolean movingRight) {
        bulletData.setDestroyed(true);
        Vector2 bloodVec = VectorMath.scale(org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(
                fixBullet.getBody().getPosition()), 32);
        bloodVec.x = bloodVec.x - ResourceManager.getInstance().explosionBigRegion.getWidth() / 2;
        bloodVec.y = bloodVec.y - ResourceManager.getInstance().explosionBigRegion.getHeight() / 2;
        if (movingRight) {
            bloodVec.x += 15F;
        } else {
            bloodVec.x -= 15F;
        }
        playAnimatedEffect(bloodVec.x, bloodVec.y,ResourceManager.getInstance().explosionBigRegion, 83, false);
        org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(bloodVec);
        playSound(AudioEvent.BarrelExplo);
    }
    

    /**
     * Creates the whole level on the first call. Later calls return the same scene.
     */
    public org.andengine.entity.scene.Scene getScene() {
        if (this.scene == null) {
		    createScene();
        }
        return this.scene;
    }

    /**
     * Each landing clears jumping and adds one ground contact; hasGroundContact is read from this
     * count, which onPlayerLeftGround lowers.
     */
    void onPlayerLanded()
    {
        if(playerAlive) {
            Player playerData = (Player) playerBody.getUserData();
            playerData.setJumping(false);
            playerData.incGroundContacts();
            updatePlayerAnimation();
        }
    }

    /**
     * The count is lowered only while the player is alive, just as onPlayerLanded raises it only
     * then.
     */
    void onPlayerLeftGround() {
        
        if(playerAlive) {
            ((Player) playerBody.getUserData()).decGroundContacts();
        } 
        
        
    }
    
    /**
     * Clears onPlatform, so syncPlayerVelocity stops copying groundBody's velocity.
     */
    void onPlayerLeftPlatform()
    {
    	((Player) playerBody.getUserData()).setOnPlatform(false);
    }
}
