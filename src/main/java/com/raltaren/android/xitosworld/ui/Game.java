/*
 * Builds and runs one level of a side-scrolling platform game on AndEngine with the Box2D
 * extension. createScene makes a physics world with zero gravity, loads a TMX level, turns its
 * objects into bodies, sprites and physics connectors, and wires up the on-screen control, HUD and
 * camera. A per-frame update handler then drives the camera, HUD, death handling, parallax,
 * platform riding, deferred body removal and effect cleanup. The package-private contact* methods
 * are called from GameContactListener; they flag objects with setRemove, spawn effects and change
 * the score, while managePhysicBodies destroys the flagged bodies later on the update thread.
 * Scene switches such as game over, level completed and ad visibility go to handlerUI as Messages,
 * and the two nested classes batch-draw water tiles with position and texture coordinates only.
 */
package com.raltaren.android.xitosworld.ui;

import android.opengl.GLES20;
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
import com.raltaren.android.xitosworld.GameActivity;
import com.raltaren.android.xitosworld.behavior.AbstractBehavior;
import com.raltaren.android.xitosworld.behavior.BehaviorFactory;
import com.raltaren.android.xitosworld.behavior.BehaviorType;
import com.raltaren.android.xitosworld.behavior.PatrolBehavior;
import com.raltaren.android.xitosworld.behavior.PatrolJumpBehavior;
import com.raltaren.android.xitosworld.behavior.PatrolShootBehavior;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.character.MonsterFactory;
import com.raltaren.android.xitosworld.character.PlayerShape;
import com.raltaren.android.xitosworld.character.WolfLying;
import com.raltaren.android.xitosworld.enums.ActivationEvent;
import com.raltaren.android.xitosworld.enums.MonsterType;
import com.raltaren.android.xitosworld.enums.ObjectType;
import com.raltaren.android.xitosworld.enums.Rotation;
import com.raltaren.android.xitosworld.enums.SensorType;
import com.raltaren.android.xitosworld.enums.ViewDirection;
import com.raltaren.android.xitosworld.game.BulletSprite;
import com.raltaren.android.xitosworld.game.ExtendedDigitalOnScreenControl;
import com.raltaren.android.xitosworld.game.TMXLevelParser;
import com.raltaren.android.xitosworld.model.Barrel;
import com.raltaren.android.xitosworld.model.BulkGround;
import com.raltaren.android.xitosworld.model.Bullet;
import com.raltaren.android.xitosworld.model.EnemyBullet;
import com.raltaren.android.xitosworld.model.Exit;
import com.raltaren.android.xitosworld.model.Ground;
import com.raltaren.android.xitosworld.model.Item;
import com.raltaren.android.xitosworld.model.Monster;
import com.raltaren.android.xitosworld.model.PhysicObject;
import com.raltaren.android.xitosworld.model.Platform;
import com.raltaren.android.xitosworld.model.Player;
import com.raltaren.android.xitosworld.model.PlayerGroundSensor;
import com.raltaren.android.xitosworld.model.Sensor;
import com.raltaren.android.xitosworld.model.SpawnPoint;
import com.raltaren.android.xitosworld.model.SpikeBall;
import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.PreferenceProvider;
import com.raltaren.android.xitosworld.util.Vector2Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.sprite.batch.vbo.HighPerformanceSpriteBatchVertexBufferObject;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSCounter;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXProperty;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseStrongInOut;

public class Game {

    /**
     * Fixture presets given as density, elasticity and friction. Walls have no density and
     * friction 0.5; the same definition also serves the world borders and bulk ground.
     */
    final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
    /**
     * Moving platforms use density 50 and friction 5.0, so a body standing on them is held by
     * strong friction.
     */
    final FixtureDef platformFixtureDef = PhysicsFactory.createFixtureDef(50, 0, 5.0f);
    /**
     * The sensor flag on this shared definition is set only in createScene, before any body is
     * built from it. Spawn points, sensors, coins, the invincibility item, the exit, player
     * bullets and monsters without a dynamic behavior all use it.
     */
    final FixtureDef sensorFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
    final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(2, 0, 0.5f);
    /**
     * Only monsters with the patrolJump or standRun behavior use this solid, zero-density fixture.
     * The others keep the sensor fixture.
     */
    final FixtureDef monsterFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
    private final BaseGameActivity activity;
    private final Engine engine;
    private final Camera camera;
    private final Handler handlerUI;
    /**
     * Bodies whose PhysicObject user data managePhysicBodies inspects every frame for removal. The
     * list is also handed to BehaviorFactory, so behaviors can add bodies of their own. Additions
     * and removals are done through runOnUpdateThread, and the check loop locks on this list.
     */
    private List<Body> managedBodies = new ArrayList<>();
    /**
     * One-shot effect sprites whose animation has ended. addAnimatedSprite and the monsters'
     * dieLeft/dieRight add to it, and removeOldShapes detaches its entries on a later frame.
     */
    private List<Shape> oldAniShapes = new ArrayList<>();
    /**
     * Maps a spike ball's TMX "id" property to its body, so a SpikeBallFall sensor with a matching
     * attachedItemId can wake the ball. A ball is removed from this map once it has hit the
     * ground.
     */
    private SparseArray<Body> attachedBodies = new SparseArray<>();
    /**
     * Ids of monsters already scored. A monster that is hit again before its body is destroyed
     * adds no second score.
     */
    private List<Integer> killedMonsters = new ArrayList<>();
    /**
     * Multiplier for the on-screen control and the two HUD buttons, chosen in the constructor from
     * the control-size preference.
     */
    float controlScaleFactor;
    private Scene gameScene;
    ParallaxBackground parallaxBackground;
    /**
     * Created on the first shot and reused after that. Each new shot resets it, so the shooting
     * pose lasts 0.2 s after the last shot.
     */
    private TimerHandler playerUpdateTimer;
    private PlayerShape playerShape;
    private Body playerBody;
    private Body playerGroundSensorBody;
    private Body exitBody;
    /**
     * Body of the platform whose contact began most recently. managePlayerOnPlatform copies its
     * velocity while the player stands still on it.
     */
    private Body platformWithPlayer;
    private AnimatedSprite exitShape;
    private HUD mHud;
    /**
     * Smoothed camera center in scene pixels. manageCameraPosition carries it from frame to frame,
     * and resetPlayer overwrites it with the respawn target.
     */
    private Vector2 oldCameraPos;
    private ExtendedDigitalOnScreenControl mDigitalOnScreenControl;
    private TMXLevelParser tmxLevelParser;
    private PhysicsWorld mPhysicsWorld;
    private VertexBufferObjectManager vertexBufferObjectManager;
    private Text hudTextFPS;
    private Text hudTextLife;
    private Text hudTextCoin;
    private Text hudTextScore;
    private Text hudTextTime;
    private int life = GameConstants.DEFAULT_PLAYER_LIFE;
    private int time = GameConstants.DEFAULT_GAME_TIME;
    private long score = 0;
    private int coinsTotal = 0;
    private int coinsCollected = 0;
    private int enemiesKilled = 0;
    private int worldWidth;
    private int worldHeight;
    /**
     * While true, a chase entity moved by smoothCameraScrolling positions the camera, and
     * manageCameraPosition leaves the camera alone.
     */
    private boolean activeCameraScrolling = false;
    /**
     * controlIsActive gates joystick, jump and shoot input. playerIsActive gates the player's
     * contacts. Both are cleared on a death and set again only when the respawn fade-in ends.
     */
    private boolean controlIsActive = true;
    private boolean playerIsActive = true;
    /**
     * Index into spawnPoints used for respawning. contactPlayerSpawnPoint only ever raises it.
     */
    private int activeSpawnPoint = 0;
    private List<Vector2> spawnPoints = new ArrayList<>();
    /**
     * Filled from the exit object in attachExit. contactPlayerExit does not read it; the
     * exit-appear animation is placed with it.
     */
    private Vector2 exitPosition = Vector2Pool.obtain();
    /**
     * Set once, when the exit-appear animation has finished, so the exit sprite is shown and
     * started only once.
     */
    private boolean exitVisible = false;
    private int level;
    float parallaxValue = 0;
    // statistic for level
    int greengoblin = 0;
    int purplegoblin = 0;
    int ghost = 0;
    int dragon = 0;
    int demon = 0;
    int wolf = 0;

    /**
     * Maps the stored control size to a scale. A preference of 0 gives 0.75, 2 gives 1.25, and any
     * other value keeps GameConstants.CONTROL_SCALE.
     */
    public Game(BaseGameActivity activity, Engine engine, Camera camera, int level, Handler handlerUI) {
        this.activity = activity;
        this.engine = engine;
        this.camera = camera;
        this.level = level;
        this.handlerUI = handlerUI;
        final int size = PreferenceProvider.getInstance(activity).getControlSize();
        controlScaleFactor = GameConstants.CONTROL_SCALE;
        if (size == 0) {
            controlScaleFactor = 0.75f;
        }
        if (size == 2) {
            controlScaleFactor = 1.25f;
        }
    }

    /**
     * Can only be called after createScene, because tmxLevelParser is created there. The enemy
     * total counts every monster object in the level file, including one whose creation failed and
     * was logged in attachMonsters.
     */
    public LevelSummaryDAO getSummary() {
        final LevelSummaryDAO summaryDAO = new LevelSummaryDAO();
        summaryDAO.setLevelNumber(level);
        summaryDAO.setEnemiesTotal(tmxLevelParser.getMonsterObjects().size());
        summaryDAO.setCoinsTotal(coinsTotal);
        summaryDAO.setTimeLeft(time);
        summaryDAO.setCoinsCollected(coinsCollected);
        summaryDAO.setEnemiesKilled(enemiesKilled);
        return summaryDAO;
    }

    /**
     * The order of these steps matters. initGame must run before initHUD, because the HUD texts
     * are built from life, coins and time. Spawn points must exist before attachPlayer places the
     * player. playerBody must exist before attachMonsters hands it to the behaviors and before
     * initCamera reads it. A level without spawn points leaves playerBody null, and the later
     * steps that use it then fail.
     */
    public void createScene() {
        AppUtils.logMessage("starting GAME -> createScene");

        // Gravity is zero and sleeping is allowed. The player, barrels and awake spike balls
        // instead receive a gravity force from their own physics connectors each frame, so every
        // other dynamic body feels no gravity at all.
        mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), true);
        mPhysicsWorld.setContactListener(new GameContactListener(this));
        vertexBufferObjectManager = activity.getVertexBufferObjectManager();
        // This must happen before the first body is made from sensorFixtureDef, because Box2D
        // copies the sensor flag into each fixture when the fixture is created.
        sensorFixtureDef.isSensor = true;

        gameScene = new Scene();

        // Three layers with parallax factors 0, -5 and -10. The back layer stays fixed and the
        // front layer moves fastest as manageParallaxScrolling feeds in the player's x.
        parallaxBackground = new ParallaxBackground(0, 0, 0);
        parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, ResourceManager.getInstance().mParallaxLayerBack, vertexBufferObjectManager)));
        parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5.0f, new Sprite(0, 0, ResourceManager.getInstance().mParallaxLayerMid, vertexBufferObjectManager)));
        parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-10.0f, new Sprite(0, 0, ResourceManager.getInstance().mParallaxLayerFront, vertexBufferObjectManager)));
        gameScene.setBackground(parallaxBackground);

        // The world is registered before the per-frame handler below, so within one scene update
        // it steps first and the handler sees the new body positions.
        gameScene.registerUpdateHandler(mPhysicsWorld);

        // Resets the counters and flags before the HUD reads them. time is overwritten again with
        // the level's own time further down.
        initGame();

        // Parses the level for this level number. Every later attach step reads its object lists
        // from this parser.
        tmxLevelParser = new TMXLevelParser(activity.getAssets(), activity.getTextureManager(), vertexBufferObjectManager);
        tmxLevelParser.load(level);

        initControl();
        initHUD();

        worldWidth = tmxLevelParser.getWorldWidth();
        worldHeight = tmxLevelParser.getWorldHeight();

        attachWorldBorders();

        for (TMXLayer tmxLayer : tmxLevelParser.getTMXLayers()) {
            gameScene.attachChild(tmxLayer);
        }

        // Replaces the default time with the level's time. The HUD text created just before still
        // shows the default until the one-second timer first calls updateTime.
        time = tmxLevelParser.getLevelTime();

        AppUtils.logMessage("GAME -> createScene, processing tmx data");

        // Creation order also decides scene draw order. Children attached later are drawn above
        // earlier ones, so monsters and the exit sit above walls, items and the TMX layers.
        attachSpawnPoints();
        attachPlayer();
        attachStaticWalls();
        attachBulkGround();
        attachWaterFloors();
        attachMovingPlatforms();
        attachSensors();
        attachItems();
        attachSpikeBalls();
        attachMonsters();
        attachExit();

        initCamera();

        // Runs once per scene update, after the physics step. Camera and HUD come first, then the
        // death check, which may start a respawn. Removal of flagged bodies and old effect sprites
        // comes last, and both are only queued with runOnUpdateThread, not done at once.
        gameScene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(final float pSecondsElapsed) {

                manageCameraPosition();
                updateHUD();
                checkPlayerDead();
                manageParallaxScrolling();
                managePlayerOnPlatform();
                managePhysicBodies();
                removeOldShapes();
            }

            @Override
            public void reset() {
            }
        });
    }

    /**
     * Lazily builds the scene on first access. Later calls return the same scene without reloading
     * the level.
     */
    public Scene getScene() {
        if (gameScene == null) {
            createScene();
        }
        return gameScene;
    }

    /**
     * Four invisible 2-pixel strips along the world edges, each a static Ground body. For a 3200 x
     * 640 world the right strip starts at x 3198 and the bottom one at y 638.
     */
    private void attachWorldBorders() {

        // attach margins to prevent bot move objects left the screen
        Rectangle top = new Rectangle(0, 0, worldWidth, 2, vertexBufferObjectManager);
        Rectangle right = new Rectangle(worldWidth - 2, 0, 2, worldHeight, vertexBufferObjectManager);
        Rectangle bottom = new Rectangle(0, worldHeight - 2, worldWidth, 2, vertexBufferObjectManager);
        Rectangle left = new Rectangle(0, 0, 2, worldHeight, vertexBufferObjectManager);
        top.setVisible(false);
        right.setVisible(false);
        bottom.setVisible(false);
        left.setVisible(false);

        Body borderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, top, BodyDef.BodyType.StaticBody, wallFixtureDef);
        borderBody.setUserData(new Ground());
        borderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);
        borderBody.setUserData(new Ground());
        borderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, bottom, BodyDef.BodyType.StaticBody, wallFixtureDef);
        borderBody.setUserData(new Ground());
        borderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
        borderBody.setUserData(new Ground());

        gameScene.attachChild(top);
        gameScene.attachChild(right);
        gameScene.attachChild(bottom);
        gameScene.attachChild(left);

    }

    /**
     * Each spawn object needs an integer "index" property. A missing value makes Integer.valueOf
     * throw, and nothing here catches it.
     */
    private void attachSpawnPoints() {
        final ArrayList<TMXObject> objects = tmxLevelParser.getSpawnPointObjects();
        HashMap<String, String> mProperties;

        AppUtils.logMessage("GAME -> attachSpawnPoints");

        for (final TMXObject object : objects) {
            mProperties = new HashMap<>();
            for (final TMXProperty property : object.getTMXObjectProperties()) {
                mProperties.put(property.getName(), property.getValue());
            }

            // ArrayList.add(index, element) requires index to be no larger than the current size.
            // The spawn objects must therefore arrive so that each index has every lower index
            // before it, e.g. 0, 1, 2. An order such as 1, 0 throws IndexOutOfBoundsException.
            spawnPoints.add(Integer.valueOf(mProperties.get("index")), new Vector2(object.getX(), object.getY()));

            // The teleporter sprite is drawn 2 pixels lower than the object's position. Its static
            // sensor body only detects the player and never blocks it.
            final AnimatedSprite saveShape = new AnimatedSprite(object.getX(), object.getY() + 2, ResourceManager.getInstance().mAniTeleporterTextureRegion, this.vertexBufferObjectManager);
            final Body saveBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, saveShape, BodyDef.BodyType.StaticBody, sensorFixtureDef);
            final SpawnPoint sp = new SpawnPoint(saveShape);
            sp.setIndex(Integer.valueOf(mProperties.get("index")));

            saveBody.setUserData(sp);

            // Frames 0 to 2 loop as the idle animation. Index 0 is switched below to frames 3 to
            // 6, the same frames contactPlayerSpawnPoint uses for a newly reached point.
            saveShape.animate(new long[]{200, 200, 200}, new int[]{0, 1, 2});
            gameScene.attachChild(saveShape);
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(saveShape, saveBody, false, false));
            if (Integer.valueOf(mProperties.get("index")) == 0) {
                // the first spawn point starts as the active one
                saveShape.animate(new long[]{200, 200, 200, 200}, new int[]{3, 4, 5, 6});
            }
        }
    }

    /**
     * The player is built from three pieces joined to one body: an invisible 16 x 24 collision
     * box, the visible PlayerShape, and a separate 12 x 2 ground-sensor body. Nothing is created
     * when the level has no spawn points.
     */
    private void attachPlayer() {

        AppUtils.logMessage("GAME -> attachPlayer");

        if (this.spawnPoints.size() > 0) {

            // create player physical object, based on the active spawn point
            final FixtureDef playerFixtureDef = PhysicsFactory.createFixtureDef(2.5f, 0.0f, 0.05f);
            // Copies the spawn position out of the list, so recycling pos later does not touch the
            // stored spawn point.
            final Vector2 pos = Vector2Pool.obtain(this.spawnPoints.get(this.activeSpawnPoint));

            this.playerShape = new PlayerShape(pos.x, pos.y, ResourceManager.getInstance().mPlayerTextureRegion, this.vertexBufferObjectManager);

            // create a collision shape for the player
            final int collPosX = 16 / 2;
            // The box starts 8 pixels right of the sprite's left edge. With the sprite at x 100
            // the box spans x 108 to 124.
            Rectangle playerCollisionBox = new Rectangle(pos.x + collPosX, pos.y, 16, 24, this.vertexBufferObjectManager);
            this.playerBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, playerCollisionBox, BodyDef.BodyType.DynamicBody, playerFixtureDef);

            playerCollisionBox.setVisible(false);
            // Fixed rotation keeps the player upright when it is hit or slides along slopes.
            this.playerBody.setFixedRotation(true);

            final Player pModel = new Player(this.playerShape);
            this.playerBody.setUserData(pModel);
            ((Player) this.playerBody.getUserData()).setViewingDirection(ViewDirection.Right);

            updatePlayerAnimation();

            this.gameScene.attachChild(playerCollisionBox);
            this.gameScene.attachChild(this.playerShape);

            // Two connectors follow the same body. This one, on the collision box, also supplies
            // the player's gravity each frame, because the world itself has none.
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(playerCollisionBox, this.playerBody, true, false) {
                @Override
                public void onUpdate(final float pSecondsElapsed) {
                    // With rocket boots and no ground contact the weaker or different
                    // FORCE_GRAVITY_BOTS is applied; otherwise the normal gravity force. The force
                    // is applied before super.onUpdate syncs the shape to the body.
                    if (pModel.isPowerUpRocketBots() && !pModel.hasGroundContact()) {
                        playerBody.applyForce(GameConstants.FORCE_GRAVITY_BOTS, playerBody.getWorldCenter(), true);
                    } else {
                        playerBody.applyForce(GameConstants.FORCE_GRAVITY, playerBody.getWorldCenter(), true);
                    }
                    super.onUpdate(pSecondsElapsed);
                }
            });
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.playerShape, this.playerBody, true, false));

            // create player sensor (foot) region
            final FixtureDef areaFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 1.0f);
            areaFixtureDef.isSensor = true;

            // The sensor starts at pos.x + 10 and is 12 pixels wide, so it spans x 110 to 122 for
            // a spawn x of 100. That is centered under the 108 to 124 collision box and sits
            // directly below its 24-pixel height.
            final float sensorWidth = 12;
            final Rectangle groundSensorShape = new Rectangle(pos.x + 10, (pos.y + playerCollisionBox.getHeight()), sensorWidth, 2, this.vertexBufferObjectManager);
            groundSensorShape.setVisible(false);
            // pos is recycled only here, after its last use for the sensor rectangle.
            Vector2Pool.recycle(pos);

            this.playerGroundSensorBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, groundSensorShape, BodyDef.BodyType.DynamicBody, areaFixtureDef);
            this.playerGroundSensorBody.setUserData(new PlayerGroundSensor());
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(groundSensorShape, this.playerGroundSensorBody, true, false));
            gameScene.attachChild(groundSensorShape);

            // The joint pins the sensor body to the player's center. With collideConnected false
            // the two bodies never collide with each other. The angle limit, left at Box2D's
            // default of zero to zero, keeps the sensor from swinging around the pin.
            final RevoluteJointDef joint = new RevoluteJointDef();
            joint.initialize(this.playerBody, this.playerGroundSensorBody, this.playerBody.getWorldCenter());
            joint.collideConnected = false;
            joint.enableLimit = true;
            mPhysicsWorld.createJoint(joint);
        }
    }

    /**
     * An invisible rectangle the size of the TMX object backs a static Ground body. Culling skips
     * drawing it when it is off screen.
     */
    private void attachStaticWallAsRectangle(final TMXObject object) {
        final Shape shape = new Rectangle(object.getX(), object.getY(), object.getWidth(), object.getHeight(), vertexBufferObjectManager);
        final Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, (IAreaShape) shape, BodyDef.BodyType.StaticBody, wallFixtureDef);
        body.setUserData(new Ground());
        shape.setVisible(false);
        shape.setCullingEnabled(true);
        gameScene.attachChild(shape);
    }

    /**
     * Polygon walls take their outline from the TMX polygon's relative points, scaled by 0.03125.
     * The small 5 x 5 rectangle only places the body and never sets its shape.
     */
    private void attachStaticWallAsPolygon(final TMXObject object) {

        final Vector2[] worldVertices = Vector2Util.convertTMXPolygonRelative(object.getTMXPolygon(), 0.03125);

        final Shape shape = new Rectangle(object.getX(), object.getY(), 5, 5, vertexBufferObjectManager);
        final Body body = PhysicsFactory.createPolygonBody(mPhysicsWorld, shape, worldVertices, BodyDef.BodyType.StaticBody, wallFixtureDef);
        body.setUserData(new Ground());
        shape.setVisible(false);
        shape.setCullingEnabled(true);
        gameScene.attachChild(shape);
    }

    /**
     * Each bulk-ground sprite gets a static box body of the texture's size. The BulkGround model
     * keeps the sprite, so contactPlayerGroundBulkGround can fade it out and back in and switch
     * its solid flag.
     */
    private void attachBulkGround() {

        AppUtils.logMessage("GAME -> attachBulkGround");

        final ArrayList<TMXObject> objects = tmxLevelParser.getBulkGroundObjects();

        for (final TMXObject object : objects) {
            final Sprite sprite = new Sprite(object.getX(), object.getY(), ResourceManager.getInstance().mBulkGroundTextureRegion, vertexBufferObjectManager);
            final Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, sprite, BodyDef.BodyType.StaticBody, wallFixtureDef);

            final BulkGround bGround = new BulkGround();
            bGround.setShape(sprite);
            body.setUserData(bGround);

            sprite.setCullingEnabled(true);
            gameScene.attachChild(sprite);
        }
    }

    /**
     * An object with a polygon becomes a polygon body; any other object becomes an axis-aligned
     * box.
     */
    private void attachStaticWalls() {

        AppUtils.logMessage("GAME -> attachStaticWalls");

        final ArrayList<TMXObject> objects = tmxLevelParser.getStaticWallObjects();

        for (final TMXObject object : objects) {
            if (object.getTMXPolygon() != null) {
                attachStaticWallAsPolygon(object);
            } else {
                attachStaticWallAsRectangle(object);
            }
        }
    }

    /**
     * Water is scenery only and gets no physics body. The object's area is tiled with animated
     * sprites in one batched group. Tile counts use integer division by the tile height on both
     * axes, so a 100 x 32 object with 32-pixel tiles gets 3 x 1 sprites, and the last 4 pixels
     * stay uncovered.
     */
    private void attachWaterFloors() {

        AppUtils.logMessage("GAME -> attachWaterFloors");

        final ArrayList<TMXObject> objects = tmxLevelParser.getWaterFloorObjects();
        for (final TMXObject object : objects) {
            final int tileSize = tmxLevelParser.getTileHeight();
            final int width = object.getWidth() / tileSize;
            final int height = object.getHeight() / tileSize;

            // The group's capacity equals the number of tiles, one sprite per tile.
            final SpriteGroupWithoutColor sGroup = new SpriteGroupWithoutColor(vertexBufferObjectManager, ResourceManager.getInstance().mWaterTextureAtlas, width * height, DrawType.DYNAMIC);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Each tile gets its own deep copy of the tiled region, so the frame index
                    // each sprite advances is not shared with the other tiles.
                    final AnimatedSprite sprite = new AnimatedSprite(object.getX() + x * tileSize, object.getY() + y * tileSize, ResourceManager.getInstance().mWaterTextureRegion.deepCopy(), vertexBufferObjectManager);
                    sprite.animate(400);
                    sprite.setCullingEnabled(true);
                    sGroup.attachChild(sprite);
                }
            }
            gameScene.attachChild(sGroup);
        }
    }

    /**
     * Each platform is built inside its own try block. One malformed platform is logged and
     * skipped without stopping the rest of the level.
     */
    private void attachMovingPlatforms() {

        AppUtils.logMessage("GAME -> attachMovingPlatforms");

        final ArrayList<TMXObject> objects = tmxLevelParser.getMovingPlatformObjects();
        for (final TMXObject object : objects) {
            // All properties are optional. Without "speed" or "pathId" the Platform keeps whatever
            // defaults it has, and a "rotate" value other than "clockwise" leaves its rotation
            // unchanged.
            try {
                Sprite platformShape;
                Body platformBody;
                HashMap<String, String> mProperties;
                Platform platform;

                mProperties = new HashMap<>();
                platform = new Platform();
                ArrayList<Vector2> path = new ArrayList<>();

                // establish path and speed of the platform
                for (final TMXProperty property : object.getTMXObjectProperties()) {
                    mProperties.put(property.getName(), property.getValue());
                }
                // speed
                if (mProperties.containsKey("speed")) {
                    platform.setSpeed(Float.valueOf(mProperties.get("speed")));
                }
                // path (only if polyline is given)
                if (mProperties.containsKey("pathId")) {
                    final Integer pathId = Integer.valueOf(mProperties.get("pathId"));
                    final TMXObject mPath = tmxLevelParser.getPathObjects().get(pathId);
                    path = Vector2Util.convertTMXPathToArray(mPath);
                    // Path points are shifted by half the object's width and a quarter of its
                    // height, using integer division. The sprite is made half the object's height,
                    // so for a 64 x 32 object the 64 x 16 sprite's center sits 32 and 8 pixels
                    // from its corner, and those are exactly the offsets added.
                    path = Vector2Util.addDeltaXY(path, object.getWidth() / 2, object.getHeight() / 4);
                    platform.setPath(path);
                }
                // rotate
                if (mProperties.containsKey("rotate")) {
                    if (mProperties.get("rotate").equals("clockwise")) {
                        platform.setRotate(Rotation.Clockwise);
                    }
                }

                // The sprite takes the object's width but only half its height.
                platformShape = new Sprite(object.getX(), object.getY(), object.getWidth(), object.getHeight() / 2, ResourceManager.getInstance().mPlatformTextureRegion, vertexBufferObjectManager);
                // The body is kinematic, so the platform moves only by the velocity that Platform
                // sets. It is never pushed by the player or by gravity.
                platformBody = PhysicsFactory.createBoxBody(mPhysicsWorld, platformShape, BodyDef.BodyType.KinematicBody, platformFixtureDef);

                platform.setShape(platformShape);
                platform.setBody(platformBody);
                platformBody.setUserData(platform);

                gameScene.attachChild(platformShape);
                // After the sprite is synced to the body, platform.onUpdate steers the body along
                // its path for the next step.
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(platformShape, platformBody, true, false) {
                    @Override
                    public void onUpdate(final float pSecondsElapsed) {
                        super.onUpdate(pSecondsElapsed);
                        platform.onUpdate();
                    }
                });

            } catch (Exception e) {
                // Only the failing platform is lost. Bodies or shapes it created before the
                // exception stay in the world.
                Log.e(AppUtils.getTag(), "Exception while adding platform", e);
            }
        }
    }

    /**
     * Sensor zones are invisible static sensor boxes. Their TMX properties select the type, the
     * event triggered on contact and, for falling spike balls, the attached item id. A
     * "sensorType" or "onActivate" value that is not an enum constant makes valueOf throw
     * IllegalArgumentException, and nothing here catches it.
     */
    private void attachSensors() {

        AppUtils.logMessage("GAME -> attachSensors");

        final ArrayList<TMXObject> objects = tmxLevelParser.getSensorObjects();
        for (final TMXObject object : objects) {
            HashMap<String, String> mProperties;
            Sensor sensor;
            Shape sensorShape;
            Body sensorBody;

            mProperties = new HashMap<>();
            sensor = new Sensor();
            for (final TMXProperty property : object.getTMXObjectProperties()) {
                mProperties.put(property.getName(), property.getValue());
            }

            if (mProperties.containsKey("sensorType")) {
                sensor.setSensorType(SensorType.valueOf(mProperties.get("sensorType")));
            }
            if (mProperties.containsKey("onActivate")) {
                sensor.setActivationEvent(ActivationEvent.valueOf(mProperties.get("onActivate")));
            }
            if (mProperties.containsKey("attachedItemId")) {
                sensor.setAttachedItemId(Integer.valueOf(mProperties.get("attachedItemId")));
            }

            sensorShape = new Rectangle(object.getX(), object.getY(), object.getWidth(), object.getHeight(), vertexBufferObjectManager);
            sensorBody = PhysicsFactory.createBoxBody(mPhysicsWorld, (IAreaShape) sensorShape, BodyDef.BodyType.StaticBody, sensorFixtureDef);
            sensorBody.setUserData(sensor);
            sensor.setShape(sensorShape);
            // Sensors are managed bodies, so a sensor flagged for removal, such as a fired
            // SpikeBallFall trigger, is destroyed by managePhysicBodies.
            managedBodies.add(sensorBody);

            sensorShape.setVisible(false);
            gameScene.attachChild(sensorShape);
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector((IAreaShape) sensorShape, sensorBody, false, false));
        }
    }

    /**
     * Each object is tested against the three item types in turn, and one whose itemType matches
     * none of them is skipped. Every gold coin raises coinsTotal here, which getSummary later
     * reports.
     */
    private void attachItems() {

        AppUtils.logMessage("GAME -> attachItems");

        final ArrayList<TMXObject> objects = tmxLevelParser.getItemObjects();

        for (final TMXObject object : objects) {
            if (object.getTMXObjectProperties().containsTMXProperty("itemType", "coinGold")) {
                // coin
                coinsTotal++;
                // Coins are static sensors. They never block the player, and their contact is used
                // only for pickup.
                AnimatedSprite itemShape = new AnimatedSprite(object.getX(), object.getY(), ResourceManager.getInstance().mCoinGoldTextureRegion, vertexBufferObjectManager);
                Body itemBody = PhysicsFactory.createBoxBody(mPhysicsWorld, itemShape, BodyDef.BodyType.StaticBody, sensorFixtureDef);
                itemBody.setUserData(new Item(itemShape, ObjectType.Coin));
                managedBodies.add(itemBody);
                itemShape.animate(100);
                gameScene.attachChild(itemShape);
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(itemShape, itemBody, false, false));
            }

            // Barrels are solid dynamic bodies at 0.75 scale. Their connector syncs position and
            // rotation and applies the gravity force every frame before syncing, so barrels fall
            // and tumble.
            if (object.getTMXObjectProperties().containsTMXProperty("itemType", "barrel")) {
                // barrel
                Sprite itemShape = new Sprite(object.getX(), object.getY(), ResourceManager.getInstance().mBarrelTextureRegion, vertexBufferObjectManager);
                itemShape.setScale(0.75f);
                final Body itemBody = PhysicsFactory.createBoxBody(mPhysicsWorld, itemShape, BodyDef.BodyType.DynamicBody, objectFixtureDef);
                itemBody.setUserData(new Barrel(itemShape));
                managedBodies.add(itemBody);
                gameScene.attachChild(itemShape);
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(itemShape, itemBody, true, true) {
                    @Override
                    public void onUpdate(final float pSecondsElapsed) {
                        itemBody.applyForce(GameConstants.FORCE_GRAVITY, itemBody.getWorldCenter(), true);
                        super.onUpdate(pSecondsElapsed);
                    }
                });
            }

            // The invincibility pickup is a static sensor like the coin. Its contact grants 15
            // seconds of invincibility.
            if (object.getTMXObjectProperties().containsTMXProperty("itemType", "invincible")) {
                // invincible
                final AnimatedSprite itemShape = new AnimatedSprite(object.getX(), object.getY(), ResourceManager.getInstance().mItemInvincibleTextureRegion, vertexBufferObjectManager);
                final Body itemBody = PhysicsFactory.createBoxBody(mPhysicsWorld, itemShape, BodyDef.BodyType.StaticBody, sensorFixtureDef);
                itemBody.setUserData(new Item(itemShape, ObjectType.Invincible));
                managedBodies.add(itemBody);
                itemShape.animate(150);
                gameScene.attachChild(itemShape);
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(itemShape, itemBody, false, false));
            }
        }
    }

    /**
     * Spike balls are dynamic circle bodies at 0.66 scale, scaled from their top-left corner. They
     * start asleep. The optional "id" property ties a ball to a SpikeBallFall sensor through
     * attachedBodies.
     */
    private void attachSpikeBalls() {

        AppUtils.logMessage("GAME -> attachSpikeBalls");

        final ArrayList<TMXObject> objects = tmxLevelParser.getSpikeBallObjects();

        for (final TMXObject object : objects) {

            final HashMap<String, String> mProperties = new HashMap<>();
            for (final TMXProperty property : object.getTMXObjectProperties()) {
                mProperties.put(property.getName(), property.getValue());
            }
            final AnimatedSprite itemShape = new AnimatedSprite(object.getX(), object.getY(), ResourceManager.getInstance().mAniSpikeBallTextureRegion, vertexBufferObjectManager);
            itemShape.setScale(0.66f);
            itemShape.setScaleCenter(0, 0);
            final Body itemBody = PhysicsFactory.createCircleBody(mPhysicsWorld, itemShape, BodyDef.BodyType.DynamicBody, objectFixtureDef);

            // A spike ball without an id gets -1 and no entry in attachedBodies.
            final int spikeBallId = mProperties.containsKey("id") ? Integer.valueOf(mProperties.get("id")) : -1;
            // A sleeping body is not simulated. Because the connector below applies gravity only
            // while the body is awake, the ball hangs in place until a sensor wakes it.
            itemBody.setAwake(false);
            itemBody.setUserData(new SpikeBall(itemShape, ObjectType.SpikeBall, spikeBallId));
            managedBodies.add(itemBody);
            itemShape.animate(200);

            // A ball without an id is never registered, so no sensor can wake it.
            if (mProperties.containsKey("id")) {
                attachedBodies.put(spikeBallId, itemBody);
            }

            gameScene.attachChild(itemShape);
            // Passing wake=true to applyForce has no effect here, since the call only happens when
            // the body is already awake.
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(itemShape, itemBody, true, true) {
                @Override
                public void onUpdate(final float pSecondsElapsed) {
                    if (itemBody.isAwake()) {
                        itemBody.applyForce(GameConstants.FORCE_GRAVITY, itemBody.getWorldCenter(), true);
                    }
                    super.onUpdate(pSecondsElapsed);
                }
            });
        }
    }

    /**
     * Raises the per-level counter for the given type. Types not listed leave every counter
     * unchanged.
     */
    private void countMonsterType(final MonsterType mType) {
        if (mType.equals(MonsterType.GreenGoblin)) {
            this.greengoblin++;
        }
        if (mType.equals(MonsterType.PurpleGoblin)) {
            this.purplegoblin++;
        }
        if (mType.equals(MonsterType.Ghost)) {
            this.ghost++;
        }
        if (mType.equals(MonsterType.Dragon)) {
            this.dragon++;
        }
        if (mType.equals(MonsterType.DemonWhite)) {
            this.demon++;
        }
        if (mType.equals(MonsterType.WolfLying)) {
            this.wolf++;
        }
    }

    /**
     * One Monster per TMX object, each with a collision box body, a character sprite and a
     * behavior driven from the box's connector. Failures are caught per object and logged.
     */
    private void attachMonsters() {

        AppUtils.logMessage("GAME -> attachMonsters");

        final ArrayList<TMXObject> objects = tmxLevelParser.getMonsterObjects();
        // mID is advanced only after a monster has been created in full. A failed object therefore
        // uses no id, and successful monsters get consecutive ids from 0.
        int mID = 0;
        for (final TMXObject object : objects) {
            try {
                Rectangle mCollisionBox;
                Body monsterBody;
                HashMap<String, String> mProperties;
                Monster monster;
                Integer pathId;
                ArrayList<Vector2> path;
                MonsterType mType;

                mProperties = new HashMap<>();
                // The id is the key later used in killedMonsters, so each monster is scored at
                // most once.
                monster = new Monster(mID);
                path = new ArrayList<>();

                // establish path of the monster
                for (final TMXProperty property : object.getTMXObjectProperties()) {
                    mProperties.put(property.getName(), property.getValue());
                }
                // speed
                if (mProperties.containsKey("speed")) {
                    monster.setSpeed(Float.valueOf(mProperties.get("speed")));
                }
                // path (only if polyline is given)
                if (mProperties.containsKey("pathId")) {
                    pathId = Integer.valueOf(mProperties.get("pathId"));
                    path = Vector2Util.convertTMXPathToArray(tmxLevelParser.getPathObjects().get(pathId));
                    monster.setPath(path);
                }

                // "monsterType" and "behavior" are required. A missing or unknown name makes
                // valueOf throw, and the catch below logs it and skips this object.
                mType = MonsterType.valueOf(mProperties.get("monsterType"));

                final BehaviorType behaviorType = BehaviorType.valueOf(mProperties.get("behavior"));
                // Kinematic bodies with sensor fixtures are the default: those monsters move only
                // by velocity, pass through walls, and report contacts. patrolJump and standRun
                // monsters instead get solid dynamic bodies that collide with the level.
                BodyDef.BodyType bodyType = BodyDef.BodyType.KinematicBody;
                countMonsterType(mType);

                FixtureDef fixtureMonster = sensorFixtureDef;
                if (behaviorType.equals(BehaviorType.patrolJump) || behaviorType.equals(BehaviorType.standRun)) {
                    bodyType = BodyDef.BodyType.DynamicBody;
                    fixtureMonster = monsterFixtureDef;
                }

                final AbstractCharacter monsterSprite = MonsterFactory.getMonsterSprite(mType, object.getX(), object.getY(), vertexBufferObjectManager);
                mCollisionBox = MonsterFactory.getCollisionBox(mType, object.getX(), object.getY(), vertexBufferObjectManager);

                // The body is shaped from the factory's collision box rather than from the sprite,
                // so the hit area can differ from the drawn character.
                monsterBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mCollisionBox, bodyType, fixtureMonster);

                mCollisionBox.setVisible(false);
                monsterBody.setFixedRotation(true);

                // store monster
                monster.setShape(monsterSprite);
                monster.setCollisionBox(mCollisionBox);
                monster.setMonsterType(mType);
                monsterBody.setUserData(monster);

                gameScene.attachChild(mCollisionBox);
                gameScene.attachChild(monsterSprite);

                // Added before the behavior is built, so managePhysicBodies can already remove
                // this monster if it is flagged.
                managedBodies.add(monsterBody);

                // monster: associate behavior
                final AbstractBehavior behavior = BehaviorFactory.getBehavior(behaviorType, monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);

                // The three patrol behaviors take the path and reparse "speed". A patrol monster
                // without a speed property makes Float.valueOf throw here, after its body and
                // sprites are already attached, and the catch logs it.
                if (behaviorType.equals(BehaviorType.patrol)) {
                    ((PatrolBehavior) behavior).setPath(path);
                    ((PatrolBehavior) behavior).setSpeed(Float.valueOf(mProperties.get("speed")));
                }

                if (behaviorType.equals(BehaviorType.patrolJump)) {
                    ((PatrolJumpBehavior) behavior).setPath(path);
                    ((PatrolJumpBehavior) behavior).setSpeed(Float.valueOf(mProperties.get("speed")));
                }

                if (behaviorType.equals(BehaviorType.patrolShoot)) {
                    ((PatrolShootBehavior) behavior).setPath(path);
                    ((PatrolShootBehavior) behavior).setSpeed(Float.valueOf(mProperties.get("speed")));
                }

                // Standing behaviors start the sprite in its left-facing sleep pose.
                if (behaviorType.equals(BehaviorType.standShoot)) {
                    monsterSprite.sleepLeft();
                }

                if (behaviorType.equals(BehaviorType.standRun)) {
                    monsterSprite.sleepLeft();
                }

                // The box connector syncs the box and then runs the behavior once per physics
                // update. A second connector keeps the sprite on the same body.
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCollisionBox, monsterBody, true, false) {
                    @Override
                    public void onUpdate(final float pSecondsElapsed) {
                        super.onUpdate(pSecondsElapsed);
                        behavior.onUpdate();
                    }
                });
                mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(monsterSprite, monsterBody, true, false));
                mID++;
            } catch (Exception e) {
                AppUtils.logException(e, "Exception while adding monster");
            }
        }
    }

    /**
     * The exit is optional. When present it is a static sensor whose sprite stays hidden until an
     * ExitAppear sensor reveals it. Its body exists from the start, so contactPlayerExit can fire
     * while the sprite is still hidden.
     */
    private void attachExit() {

        AppUtils.logMessage("GAME -> attachExit");

        final TMXObject object = tmxLevelParser.getExitObject();

        if (object != null) {
            exitPosition.x = object.getX();
            exitPosition.y = object.getY();
            exitShape = new AnimatedSprite(exitPosition.x, exitPosition.y, ResourceManager.getInstance().mExitTextureRegion, vertexBufferObjectManager);
            exitBody = PhysicsFactory.createBoxBody(mPhysicsWorld, exitShape, BodyDef.BodyType.StaticBody, sensorFixtureDef);
            exitBody.setUserData(new Exit(exitShape));
            managedBodies.add(exitBody);

            exitShape.setVisible(false);
            gameScene.attachChild(exitShape);
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(exitShape, exitBody, false, false));
        }
    }

    /**
     * Restores the per-run counters and flags to their defaults. The spawn point returns to 0, and
     * controls and the player start enabled.
     */
    private void initGame() {
        coinsCollected = 0;
        score = 0;
        life = GameConstants.DEFAULT_PLAYER_LIFE;
        time = GameConstants.DEFAULT_GAME_TIME;
        activeCameraScrolling = false;
        controlIsActive = true;
        playerIsActive = true;
        exitVisible = false;
        activeSpawnPoint = 0;
    }

    /**
     * Builds the horizontal-only joystick in the bottom-left corner and converts its x value into
     * player velocity and animation.
     */
    private void initControl() {

        AppUtils.logMessage("GAME -> initControl");

        mDigitalOnScreenControl = new ExtendedDigitalOnScreenControl(0, 0, camera, ResourceManager.getInstance().mOnScreenControlBaseTextureRegion,
                ResourceManager.getInstance().mOnScreenControlKnobTextureRegion, 0.1f, this.vertexBufferObjectManager, new BaseOnScreenControl.IOnScreenControlListener() {

            @Override
            public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {

                // Input is ignored while controls are disabled during death and respawn.
                if (controlIsActive) {
                    final Player pModel = (Player) playerBody.getUserData();

                    if (pValueX != 0) {
                        // move player
                        if (pValueX > 0) {
                            pModel.setViewingDirection(ViewDirection.Right);
                        }
                        if (pValueX < 0) {
                            pModel.setViewingDirection(ViewDirection.Left);
                        }
                        pModel.setMoving(true);
                        // Horizontal speed is proportional to the stick value and keeps the
                        // current vertical speed, so steering in mid-air does not cancel a jump or
                        // a fall. A value of 0.5 gives half of MOVE_SPEED.
                        playerBody.setLinearVelocity(GameConstants.MOVE_SPEED * pValueX, playerBody.getLinearVelocity().y);
                    }
                    // A stick value of exactly zero stops horizontal motion at once, with no
                    // deceleration.
                    if (pValueX == 0) {
                        playerBody.setLinearVelocity(0, playerBody.getLinearVelocity().y);
                        pModel.setMoving(false);
                    }
                    updatePlayerAnimation();
                }
            }
        });

        // Vertical stick input is disabled, so pValueY has no effect.
        mDigitalOnScreenControl.setAllowVertical(false);
        mDigitalOnScreenControl.getControlBase().setAlpha(GameConstants.CONTROL_ALPHA);
        mDigitalOnScreenControl.getControlKnob().setAlpha(GameConstants.CONTROL_ALPHA);
        mDigitalOnScreenControl.getControlBase().setScaleCenter(0, 0);
        mDigitalOnScreenControl.getControlBase().setScale(controlScaleFactor);
        // The scale center is 0,0, so the base grows from its top-left corner. Its top is then
        // placed one scaled height above the bottom edge: with a 320-pixel camera and a 128-pixel
        // base at 0.75, y becomes 320 - 96 = 224.
        mDigitalOnScreenControl.setPosition(0, GameConstants.CAMERA_HEIGHT - mDigitalOnScreenControl.getControlBase().getHeightScaled());

        mDigitalOnScreenControl.getControlKnob().setScaleCenter(0, 0);
        mDigitalOnScreenControl.getControlKnob().setScale(controlScaleFactor);

        // Standard alpha blending so the semi-transparent base shows the game behind it.
        mDigitalOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // init knob position, after scaling
        mDigitalOnScreenControl.refreshControlKnobPosition();

        // set the control to the scene
        gameScene.setChildScene(mDigitalOnScreenControl);
    }

    /**
     * The HUD holds the jump and shoot buttons, the life, coin, score and time counters, and in
     * debug mode an FPS readout. Two repeating timers on the scene update the time and the FPS.
     */
    private void initHUD() {

        AppUtils.logMessage("GAME -> initHUD");

        this.mHud = new HUD();
        // Binding on action down keeps the touch area that received the down event receiving the
        // rest of that touch.
        this.mHud.setTouchAreaBindingOnActionDownEnabled(true);

        // Button presses act only on action down, and only once the physics world exists. Any
        // other event goes to the default sprite handling.
        final Sprite jumpBtn = new Sprite(0, 0, 64, 64, ResourceManager.getInstance().mControlBtnATextureRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (mPhysicsWorld != null) {
                    if (pSceneTouchEvent.isActionDown()) {
                        jump();
                        return true;
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        jumpBtn.setAlpha(GameConstants.CONTROL_ALPHA);
        jumpBtn.setScaleCenter(0, 0);
        jumpBtn.setScale(controlScaleFactor);
        // btnSize is the scaled button width and sets the diagonal layout. With a 480 x 320 camera
        // and a 64-pixel button at scale 1, the jump button sits at (364.8, 256) and the shoot
        // button at (416, 204.8).
        float btnSize = jumpBtn.getWidthScaled();
        jumpBtn.setPosition(GameConstants.CAMERA_WIDTH - (1.8f * btnSize), GameConstants.CAMERA_HEIGHT - btnSize);

        this.mHud.registerTouchArea(jumpBtn);
        this.mHud.attachChild(jumpBtn);

        final Sprite shotBtn = new Sprite(0, 0, 64, 64, ResourceManager.getInstance().mControlBtnBTextureRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (mPhysicsWorld != null) {
                    if (pSceneTouchEvent.isActionDown()) {
                        shootLaser();
                        return true;
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        shotBtn.setAlpha(GameConstants.CONTROL_ALPHA);
        shotBtn.setScaleCenter(0, 0);
        shotBtn.setScale(controlScaleFactor);
        shotBtn.setPosition(GameConstants.CAMERA_WIDTH - btnSize, GameConstants.CAMERA_HEIGHT - (1.8f * btnSize));

        this.mHud.registerTouchArea(shotBtn);
        this.mHud.attachChild(shotBtn);

        final Sprite hudLife = new Sprite(10, 10, ResourceManager.getInstance().mHudLifeTextureRegion, vertexBufferObjectManager);
        this.mHud.attachChild(hudLife);
        // The last text argument is the character capacity. "x 99" allows 4 characters, "x XXX" 5,
        // "Score XXXXXXXX" 14 and "Time 999" 8, so longer values do not fit these buffers.
        hudTextLife = new Text(30, 5, ResourceManager.getInstance().mediumFolksBoldFont, "x " + life, "x 99".length(), vertexBufferObjectManager);
        hudTextLife.setScale(0.75f);
        hudTextLife.setScaleCenter(0, 0);
        this.mHud.attachChild(hudTextLife);

        final Sprite hudCoin = new Sprite(100, 10, ResourceManager.getInstance().mHudCoinTextureRegion, vertexBufferObjectManager);
        this.mHud.attachChild(hudCoin);
        hudTextCoin = new Text(120, 5, ResourceManager.getInstance().mediumFolksBoldFont, "x " + coinsCollected, "x XXX".length(), vertexBufferObjectManager);
        hudTextCoin.setScale(0.75f);
        hudTextCoin.setScaleCenter(0, 0);
        this.mHud.attachChild(hudTextCoin);

        hudTextScore = new Text(195, 5, ResourceManager.getInstance().mediumFolksBoldFont, "Score 00000000", "Score XXXXXXXX".length(), vertexBufferObjectManager);
        hudTextScore.setScale(0.75f);
        hudTextScore.setScaleCenter(0, 0);
        this.mHud.attachChild(hudTextScore);

        hudTextTime = new Text(385, 5, ResourceManager.getInstance().mediumFolksBoldFont, "Time " + time, "Time 999".length(), vertexBufferObjectManager);
        hudTextTime.setScale(0.75f);
        hudTextTime.setScaleCenter(0, 0);
        // Counts the level time down once per second on the scene's update, so it does not advance
        // while the scene is not being updated.
        gameScene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                updateTime();
                pTimerHandler.reset();
            }
        }));
        this.mHud.attachChild(hudTextTime);

        // In debug mode only, an FPSCounter on the engine feeds a text that is refreshed twice per
        // second.
        if (AppUtils.isDebugMode()) {
            final FPSCounter fpsCounter = new FPSCounter();
            engine.registerUpdateHandler(fpsCounter);

            hudTextFPS = new Text(10, 30, ResourceManager.getInstance().mediumFolksBoldFont, "fps 0.0", "fps XXXXX".length(), vertexBufferObjectManager);
            hudTextFPS.setScale(0.75f);
            hudTextFPS.setScaleCenter(0, 0);
            this.mHud.attachChild(hudTextFPS);

            gameScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    updateFPS(fpsCounter);
                    pTimerHandler.reset();
                }
            }));
        }

        // Installing the HUD on the camera keeps it fixed on screen while the camera scrolls.
        this.camera.setHUD(this.mHud);

    }

    /**
     * The first camera center is the player body's position scaled by the pixel-to-meter ratio
     * into scene pixels. It needs playerBody, so it runs after attachPlayer.
     */
    private void initCamera() {
        this.oldCameraPos = new Vector2(Vector2Util.multiplyVectorWithFactor(this.playerBody.getPosition(), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT));
    }

    /**
     * Resetting the counter after each reading makes every shown value cover only the last half
     * second.
     */
    private void updateFPS(final FPSCounter fpsCounter) {
        hudTextFPS.setText("fps " + String.format("%.1f", fpsCounter.getFPS()));
        fpsCounter.reset();
    }

    /**
     * Time stops at zero. Nothing in this method ends the level when it gets there.
     */
    private void updateTime() {
        if (time > 0) {
            this.time--;
        }
        hudTextTime.setText("Time " + time);
        hudTextTime.setPosition(385, 5);
    }

    /**
     * Runs every frame. The score is zero-padded to eight digits, so 1250 shows as "Score
     * 00001250".
     */
    private void updateHUD() {
        this.hudTextLife.setText("x " + life);
        this.hudTextCoin.setText("x " + coinsCollected);
        this.hudTextScore.setText(String.format("Score %08d", score));
    }

    /**
     * Moves the player back to the active spawn point, scrolling the camera there first. The
     * sensor body is moved along with it, because the joint alone would only pull it over
     * gradually.
     */
    private void resetPlayer() {
        Vector2 pos = Vector2Pool.obtain(this.spawnPoints.get(this.activeSpawnPoint));
        // The target is 16 pixels right and 19 pixels down from the spawn point. A spawn point at
        // (320, 96) gives a target of (336, 115).
        pos.x += 16;
        pos.y += 19;
        // The scroll fixes its own target before oldCameraPos is overwritten, so
        // manageCameraPosition resumes from the respawn position once scrolling ends.
        smoothCameraScrolling(pos);

        this.oldCameraPos.x = pos.x;
        this.oldCameraPos.y = pos.y;

        // Scaling by 0.03125 turns the example target (336, 115) into the body position (10.5,
        // 3.59375). The ground sensor is then set 0.34375 lower, at y 3.9375.
        pos = Vector2Util.multiplyVectorWithFactor(pos, 0.03125);
        AppUtils.logMessage("player target pos: " + pos.x + "|" + pos.y);
        this.playerBody.setTransform(pos.x, pos.y, 0.0f);
        this.playerGroundSensorBody.setTransform(pos.x, pos.y + 0.34375f, 0.0f);

        Vector2Pool.recycle(pos);

    }

    /**
     * Acts once per death, because the dead flag is cleared in both branches. On the last life
     * only the game-over message is sent and life is not lowered. Otherwise input and contacts are
     * disabled, the player is stopped, an ad is shown, and after 0.8 s the hidden player is moved
     * to the spawn point.
     */
    private void checkPlayerDead() {
        if (((Player) this.playerBody.getUserData()).isDead()) {

            Log.d(AppUtils.getTag(), "player dead");

            playEffect(GameAudioManager.SoundEffect.Dying);
            // life <= 1 means this death uses the last life: with life 1, the game ends instead of
            // dropping to 0.
            if (life <= 1) {
                final Message toMain = handlerUI.obtainMessage();
                toMain.obj = GameActivity.SceneSwitch.GameToGameover;
                this.handlerUI.sendMessage(toMain);
                ((Player) this.playerBody.getUserData()).setDead(false);
            } else {
                // Control and contacts are turned back on only at the end of the respawn fade-in
                // in smoothCameraScrolling, not in this method.
                playerIsActive = false;
                controlIsActive = false;
                this.playerBody.setLinearVelocity(0, 0);
                final Message toMain = handlerUI.obtainMessage();
                toMain.obj = GameActivity.SceneSwitch.ShowAd;
                this.handlerUI.sendMessage(toMain);
                playerShape.die();
                // The dying animation gets 0.8 s. After that the sprite is made fully transparent,
                // so the move to the spawn point is not seen, and the fade-in later brings it
                // back.
                engine.registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        engine.unregisterUpdateHandler(pTimerHandler);
                        playerShape.setAlpha(0.0f);
                        resetPlayer();
                    }
                }));
                ((Player) this.playerBody.getUserData()).setDead(false);
                // Lowered right away, while the respawn is still pending. The HUD shows the new
                // count from the next frame on.
                life--;
            }
        }
    }

    /**
     * The background offset follows the player's x linearly. With a factor of 0.1, a player at x
     * 2000 gives a parallax value of 200.
     */
    private void manageParallaxScrolling() {
        final float playerPosX = playerShape.getX();
        parallaxValue = GameConstants.PARALLAX_SCROLLING_FACTOR * playerPosX;
        this.parallaxBackground.setParallaxValue(parallaxValue);
    }

    /**
     * Carries an idle player along with the platform by copying its velocity. While the player is
     * moving or jumping, the joystick and jump velocities are left in control. This relies on
     * contactBeginPlayerPlatform having set platformWithPlayer before isOnPlatform turns true.
     */
    private void managePlayerOnPlatform() {
        final Player pModel = (Player) playerBody.getUserData();
        if (pModel.isOnPlatform() && !pModel.isMoving() && !pModel.isJumping()) {
            playerBody.setLinearVelocity(platformWithPlayer.getLinearVelocity());
        }
    }

    /**
     * Moves the camera with an eased MoveModifier on a temporary chase entity. At the same time a
     * timer of equal length starts the player's fade-in. Duration is distance divided by
     * CAMERA_SCROLLING_SPEED, capped at CAMERA_SCROLLING_DURATION: 600 pixels at 300 per second
     * takes 2 s unless the cap is lower.
     */
    private void smoothCameraScrolling(final Vector2 playerPos) {
        // Works on a pooled copy, because adjustCameraPosition clamps in place and must not change
        // the caller's vector.
        Vector2 cameraTargetPos = Vector2Pool.obtain(playerPos);
        cameraTargetPos = adjustCameraPosition(cameraTargetPos);

        final Vector2 startPos = Vector2Pool.obtain(camera.getCenterX(), camera.getCenterY());

        final double dist = Vector2Util.calculateDistance(startPos, cameraTargetPos);
        float duration = (float) dist / GameConstants.CAMERA_SCROLLING_SPEED;
        if (duration > GameConstants.CAMERA_SCROLLING_DURATION) {
            duration = GameConstants.CAMERA_SCROLLING_DURATION;
        }

        activeCameraScrolling = true;
        // The chase entity starts at the current camera center, so the camera does not jump when
        // chasing begins.
        final Entity cameraEntity = new Entity();
        cameraEntity.setPosition(startPos.x, startPos.y);
        camera.setChaseEntity(cameraEntity);

        // When the move ends the camera is released and activeCameraScrolling is cleared, which
        // hands control back to manageCameraPosition. The entity is detached on the update thread,
        // and the player model is reset so the animation starts from a clean state.
        final MoveModifier modifier = new MoveModifier(duration, cameraEntity.getX(), cameraTargetPos.x,
                cameraEntity.getY(), cameraTargetPos.y, EaseStrongInOut.getInstance()) {
            @Override
            protected void onModifierFinished(final IEntity pItem) {
                super.onModifierFinished(pItem);
                camera.setChaseEntity(null);
                activeCameraScrolling = false;

                engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        gameScene.detachChild(cameraEntity);
                    }
                });

                final Player pModel = (Player) playerBody.getUserData();
                pModel.reset();
                updatePlayerAnimation();
            }
        };
        // Fires after the same duration as the move. It plays the respawn sound and fades the
        // player in over 1.5 s; the end of the fade re-enables control and contacts and hides the
        // ad.
        engine.registerUpdateHandler(new TimerHandler(duration, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                engine.unregisterUpdateHandler(pTimerHandler);
                playEffect(GameAudioManager.SoundEffect.Respawn);
                playerShape.registerEntityModifier(new AlphaModifier(1.5f, 0.0f, 1.0f, EaseQuadIn.getInstance()) {
                    @Override
                    protected void onModifierFinished(final IEntity pItem) {
                        super.onModifierFinished(pItem);
                        controlIsActive = true;
                        playerIsActive = true;
                        final Message toMain = handlerUI.obtainMessage();
                        toMain.obj = GameActivity.SceneSwitch.HideAd;
                        handlerUI.sendMessage(toMain);
                    }
                });
            }
        }));

        AppUtils.logMessage("camera end pos: " + cameraTargetPos.x + "|" + cameraTargetPos.y);
        cameraEntity.registerEntityModifier(modifier);
        // The modifier already holds copies of the start and target coordinates as floats, so both
        // pooled vectors can be returned here.
        Vector2Pool.recycle(startPos);
        Vector2Pool.recycle(cameraTargetPos);
        // The entity has to be in the scene for its modifier to be updated and the chase to move.
        gameScene.attachChild(cameraEntity);
    }

    /**
     * Clamps a camera center in place and returns the same vector. x stays between 240 and
     * worldWidth - 240, and y between 160 and worldHeight - 160. For a world 1000 pixels wide, x
     * 100 becomes 240 and x 900 becomes 760.
     */
    private Vector2 adjustCameraPosition(final Vector2 targetPos) {
        if (targetPos.x < 240) {
            targetPos.x = 240;
        } else if (targetPos.x > worldWidth - 240) {
            targetPos.x = worldWidth - 240;
        }
        if (targetPos.y < 160) {
            targetPos.y = 160;
        } else if (targetPos.y > worldHeight - 160) {
            targetPos.y = worldHeight - 160;
        }
        return targetPos;
    }

    /**
     * center the camera behind the player
     */
    private void manageCameraPosition() {
        // Skipped entirely during a scripted scroll. Otherwise the smoothed center moves toward
        // the player body's pixel position, is clamped to the world, and becomes the camera
        // center.
        synchronized (this.playerBody) {
            if (!this.activeCameraScrolling) {

                Vector2 newCameraPos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(this.playerBody.getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);

                this.oldCameraPos = Vector2Util.exponentialSmoothing(this.oldCameraPos, newCameraPos);
                this.oldCameraPos = adjustCameraPosition(this.oldCameraPos);
                this.camera.setCenter(this.oldCameraPos.x, this.oldCameraPos.y);

                Vector2Pool.recycle(newCameraPos);
            }
        }
    }

    /**
     * detach removed physic bodies from the scene and remove them from the physic world
     */
    private void managePhysicBodies() {

        // Only objects that are still active and flagged for removal are handled. Clearing the
        // active flag at once keeps the same body from being queued again on later frames, before
        // the queued removal runs.
        synchronized (this.managedBodies) {
            for (final Body mBody : managedBodies) {
                if (mBody.getUserData() != null && mBody.getUserData() instanceof PhysicObject) {
                    final PhysicObject pObject = (PhysicObject) mBody.getUserData();

                    if (pObject.isActive() && pObject.isRemove()) {
                        pObject.setActive(false);
                        final Shape mShape = pObject.getShape();

                        // The connector is looked up now, while the shape is known. The changes to
                        // the world, the scene and this list are deferred with runOnUpdateThread,
                        // so managedBodies is not changed while this loop walks it.
                        final PhysicsConnector physicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mShape);

                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (physicsConnector != null) {
                                        mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
                                        mBody.setActive(false);
                                        mPhysicsWorld.destroyBody(mBody);
                                        // Character sprites are not detached here. dieLeft and
                                        // dieRight received oldAniShapes, which removeOldShapes
                                        // empties. Every other shape is detached together with its
                                        // body.
                                        if ((mShape instanceof AbstractCharacter) == false) {
                                            gameScene.detachChild(mShape);
                                        }
                                        // A monster also has its invisible collision box, with a
                                        // connector of its own, which is removed and detached here
                                        // too.
                                        if (pObject instanceof Monster) {
                                            final Rectangle cBox = ((Monster) pObject).getCollisionBox();
                                            final PhysicsConnector physicsConnectorBox = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(cBox);
                                            mPhysicsWorld.unregisterPhysicsConnector(physicsConnectorBox);
                                            gameScene.detachChild(cBox);
                                        }
                                        // Bullet sprites go back to the shared pool, where
                                        // shootLaser obtains them again.
                                        if (mShape instanceof BulletSprite) {
                                            ResourceManager.getInstance().bulletPool.recyclePoolItem((BulletSprite) mShape);
                                        }
                                        managedBodies.remove(mBody);
                                    }
                                } catch (Exception e) {
                                    // A failed removal is logged and swallowed, so the remaining
                                    // queued runnables of the update thread still run.
                                    AppUtils.logException(e, "remove managed body");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Queues a detach for each finished effect sprite. The entry is removed from the list inside
     * the runnable, not in this for-each, which would otherwise throw
     * ConcurrentModificationException.
     */
    private void removeOldShapes() {

        for (final Shape mShape : oldAniShapes) {

            engine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    gameScene.detachChild(mShape);
                    oldAniShapes.remove(mShape);
                }
            });
        }
    }

    /**
     * A normal jump needs ground contact and no rocket boots, and sets the vertical speed to
     * JUMPING_SPEED while keeping horizontal speed. With rocket boots every press boosts, even in
     * mid-air: the boost pose lasts 0.4 s and the vertical speed becomes ROCKET_BOT_SPEED. The two
     * branches exclude each other.
     */
    private void jump() {
        if (controlIsActive) {
            final Player pModel = (Player) playerBody.getUserData();

            if (pModel.hasGroundContact() && !pModel.isPowerUpRocketBots()) {
                pModel.setJumping(true);
                updatePlayerAnimation();
                playerBody.setLinearVelocity(playerBody.getLinearVelocity().x, GameConstants.JUMPING_SPEED);
                playEffect(GameAudioManager.SoundEffect.Jump);
            }

            if (pModel.isPowerUpRocketBots()) {
                pModel.setRocketBoost(true);
                updatePlayerAnimation();
                engine.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        engine.unregisterUpdateHandler(pTimerHandler);
                        pModel.setRocketBoost(false);
                    }
                }));
                playerBody.setLinearVelocity(playerBody.getLinearVelocity().x, GameConstants.ROCKET_BOT_SPEED);
            }
        }
    }

    /**
     * The checks are not exclusive. Every matching branch is called in this order, from walking
     * and standing through jumping, flying, boost and shooting, and ends with die() for a dead
     * player.
     */
    private void updatePlayerAnimation() {

        final Player pModel = (Player) this.playerBody.getUserData();
        if (pModel.isMoving() && pModel.hasGroundContact() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.walkRight();
        }
        if (pModel.isMoving() && pModel.hasGroundContact() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.walkLeft();
        }
        if (!pModel.isMoving() && pModel.hasGroundContact() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.standRight();
        }
        if (!pModel.isMoving() && pModel.hasGroundContact() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.standLeft();
        }
        if (pModel.isJumping() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.jumpRight();
        }
        if (pModel.isJumping() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.jumpLeft();
        }
        if (pModel.isFlying() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.flyRocketRight();
        }
        if (pModel.isFlying() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.flyRocketLeft();
        }
        if (pModel.isRocketBoost() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.flyBoostRight();
        }
        if (pModel.isRocketBoost() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.flyBoostLeft();
        }
        if (pModel.isShooting() && pModel.getViewDirection().equals(ViewDirection.Right)) {
            this.playerShape.shootRight();
        }
        if (pModel.isShooting() && pModel.getViewDirection().equals(ViewDirection.Left)) {
            this.playerShape.shootLeft();
        }
        if (pModel.isDead()) {
            this.playerShape.die();
        }
    }

    /**
     * Fires one bullet from the pool at SHOOTING_SPEED in the viewing direction, shows the
     * shooting pose for 0.2 s, and flags the bullet for removal after BULLET_PLAYER_LIFE_TIME
     * unless it hits something first.
     */
    private void shootLaser() {
        if (controlIsActive) {
            // The bullet starts 30 pixels below the sprite's top, then 21.5 pixels right when
            // facing right or 17.5 pixels left when facing left. A player at (100, 50) facing left
            // fires from (82.5, 80).
            final Vector2 bulletPos = Vector2Pool.obtain(playerShape.getX(), playerShape.getY() + 30);
            final float shootingSpeed;

            final Player pModel = (Player) playerBody.getUserData();
            if (pModel.getViewDirection().equals(ViewDirection.Right)) {
                shootingSpeed = GameConstants.SHOOTING_SPEED;
                bulletPos.x += 21.5f;
            } else {
                shootingSpeed = -GameConstants.SHOOTING_SPEED;
                bulletPos.x -= 17.5f;
            }
            pModel.setShooting(true);
            updatePlayerAnimation();
            // The timer is not auto-resetting. It stays registered after it fires and is armed
            // again by reset() on each shot.
            if (playerUpdateTimer == null) {
                playerUpdateTimer = new TimerHandler(0.2f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        pModel.setShooting(false);
                    }
                });
                engine.registerUpdateHandler(playerUpdateTimer);
            }
            playerUpdateTimer.reset();

            // The position is set and the sprite made visible at once, but its body is only
            // created in the runnable below, between physics steps.
            final BulletSprite bulletShape = ResourceManager.getInstance().bulletPool.obtainPoolItem();
            bulletShape.setPosition(bulletPos.x, bulletPos.y);
            bulletShape.setVisible(true);
            final Bullet bullet = new Bullet(bulletShape);

            engine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    final Body bulletBody = PhysicsFactory.createBoxBody(mPhysicsWorld, bulletShape, BodyDef.BodyType.DynamicBody, sensorFixtureDef);
                    bulletBody.setUserData(bullet);
                    bulletBody.setLinearVelocity(shootingSpeed, 0);
                    // The bullet flag enables Box2D continuous collision detection, so a fast
                    // bullet cannot pass through thin walls between two steps.
                    bulletBody.setBullet(true);
                    managedBodies.add(bulletBody);
                    gameScene.attachChild(bulletShape);
                    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bulletShape, bulletBody, true, false));
                }
            });

            // Flagging the bullet is all this timer does. managePhysicBodies removes it later, and
            // a bullet already removed on impact is skipped because it is no longer active.
            engine.registerUpdateHandler(new TimerHandler(GameConstants.BULLET_PLAYER_LIFE_TIME, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    bullet.setRemove(true);
                }
            }));

            Vector2Pool.recycle(bulletPos);

            playEffect(GameAudioManager.SoundEffect.LaserShoot);
        }
    }

    /**
     * factory method: add an animated sprite to the scene
     *
     * @param x: x pos
     * @param y: y pos
     * @param texture: texture region
     * @param frameDuration: animation duration
     * @param pLoop: loop animation (true/false)
     */
    private void addAnimatedSprite(final float x, final float y, final ITiledTextureRegion texture, final long frameDuration, final boolean pLoop) {
        // Effect sprites play once when pLoop is false. When the animation finishes the listener
        // queues the sprite in oldAniShapes instead of detaching it, and removeOldShapes detaches
        // it on a later frame.
        final AnimatedSprite sprite = new AnimatedSprite(x, y, texture, vertexBufferObjectManager);

        sprite.animate(frameDuration, pLoop, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
            }

            @Override
            public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
                oldAniShapes.add(pAnimatedSprite);
            }
        });
        gameScene.attachChild(sprite);
    }

    /**
     * Removes the bullet and plays the small explosion centered on the bullet body, pushed 12.5
     * pixels right when isLeftMost is true and left otherwise. With a 32-pixel region and the
     * bullet at x 320, the left edge lands at 304 + 12.5 = 316.5.
     */
    void contactBulletGround(final Bullet bullet, final Fixture fixtureBullet, final boolean isLeftMost) {
        bullet.setRemove(true);

        final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureBullet.getBody().getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        pos.x -= ResourceManager.getInstance().mAniExploSphereSmallTextureRegion.getWidth() / 2;
        pos.y -= ResourceManager.getInstance().mAniExploSphereSmallTextureRegion.getHeight() / 2;
        if (isLeftMost) {
            pos.x += 12.5f;
        } else {
            pos.x -= 12.5f;
        }
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mAniExploSphereSmallTextureRegion, 142, false);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BulletHitGround);
    }

    /**
     * The same placement as contactBulletGround, but with the big explosion, a 15-pixel side shift
     * and 83 ms frames.
     */
    void contactEnemyBulletGround(final EnemyBullet eBullet, final Fixture fixtureBullet, final boolean isLeftMost) {
        eBullet.setRemove(true);

        final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureBullet.getBody().getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        pos.x -= ResourceManager.getInstance().mAniExploSphereBigTextureRegion.getWidth() / 2;
        pos.y -= ResourceManager.getInstance().mAniExploSphereBigTextureRegion.getHeight() / 2;
        if (isLeftMost) {
            pos.x += 15;
        } else {
            pos.x -= 15;
        }
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mAniExploSphereBigTextureRegion, 83, false);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BarrelExplo);
    }

    /**
     * Dropping the id from attachedBodies first means a sensor fired later finds no body to wake
     * once the ball is gone. Smoke appears 8 pixels up and left of the ball's center.
     */
    void contactGroundSpikeBall(final SpikeBall spikeBall, final Fixture fixtureSpikeball) {
        attachedBodies.remove(spikeBall.getId());
        spikeBall.setRemove(true);

        // spawn smoke
        final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureSpikeball.getBody().getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        pos.x -= 8;
        pos.y -= 8;
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mAniSmokeTextureRegion, 75, false);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BulletHitGround);
    }

    void contactBarrelGround(final Barrel barrel, final Fixture fixtureBarrel) {

        // A barrel breaks only when its vertical velocity reaches BARREL_BREAKING_VELO. A slower
        // touch, such as resting on the ground or rolling, leaves it intact.
        if (fixtureBarrel.getBody().getLinearVelocity().y < GameConstants.BARREL_BREAKING_VELO) {
            return;
        }

        barrel.setRemove(true);

        // spawn explo
        final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureBarrel.getBody().getWorldCenter()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        pos.x -= ResourceManager.getInstance().mExplosionTextureRegion.getWidth() / 2;
        pos.y -= (ResourceManager.getInstance().mExplosionTextureRegion.getHeight() / 2) + 16;
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mExplosionTextureRegion, 125, false);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BarrelExplo);
    }

    /**
     * The bullet and the monster are both flagged, the monster's dying animation starts, and the
     * monster stops. A medium explosion plays at the bullet position, and the kill is scored once
     * per monster id.
     */
    void contactBulletMonster(final Bullet bullet, final Monster monster, final Fixture fixtureBullet, final Fixture fixtureMonster, final boolean isLeftMost) {

        // bullet <-> monster
        final Body mBody = fixtureMonster.getBody();
        Vector2 bPos = Vector2Pool.obtain(fixtureBullet.getBody().getPosition());

        bullet.setRemove(true);
        monster.setRemove(true);

        // The lying wolf dies facing away from the player, based on which side of the player it is
        // on. Other monsters die in the direction of their horizontal velocity, and a velocity of
        // zero counts as left.
        if (monster.getShape() instanceof WolfLying) {
            AppUtils.logMessage("wolf dying");

            if (mBody.getPosition().x > playerBody.getPosition().x) {
                ((AbstractCharacter) monster.getShape()).dieLeft(oldAniShapes);
            } else {
                ((AbstractCharacter) monster.getShape()).dieRight(oldAniShapes);
            }
        } else {
            if (mBody.getLinearVelocity().x > 0) {
                ((AbstractCharacter) monster.getShape()).dieRight(oldAniShapes);
            } else {
                ((AbstractCharacter) monster.getShape()).dieLeft(oldAniShapes);
            }
        }

        // Stops the monster so the dying animation stays in place until the body is destroyed.
        mBody.setLinearVelocity(0, 0);

        bPos = Vector2Util.multiplyVectorWithFactor(bPos, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        // explo effect
        bPos.x -= ResourceManager.getInstance().mAniExploSphereMedTextureRegion.getWidth() / 2;
        bPos.y -= ResourceManager.getInstance().mAniExploSphereMedTextureRegion.getHeight() / 2;
        if (isLeftMost) {
            bPos.x += 12.5f;
        } else {
            bPos.x -= 12.5f;
        }
        addAnimatedSprite(bPos.x, bPos.y, ResourceManager.getInstance().mAniExploSphereMedTextureRegion, 111, false);
        Vector2Pool.recycle(bPos);

        playEffect(GameAudioManager.SoundEffect.EnemyKilled);

        // add score
        final Integer mID = ((Monster) mBody.getUserData()).getId();
        // Contacts can repeat before removal takes effect, so a kill is scored only the first time
        // its id is seen.
        if (killedMonsters.contains(mID) == false) {
            killedMonsters.add(mID);
            addScoreEnemyKilled(((Monster) mBody.getUserData()).getMonsterType());
        }
    }

    /**
     * Only a barrel with positive vertical velocity kills a monster. A barrel with zero or
     * negative vertical velocity is ignored, and the monster is left unharmed.
     */
    void contactBarrelMonster(final Barrel barrel, final Monster monster, final Fixture fixtureBarrel, final Fixture fixtureMonster) {

        final Body mBody = fixtureMonster.getBody();

        if (fixtureBarrel.getBody().getLinearVelocity().y <= 0) {
            return;
        }

        barrel.setRemove(true);
        monster.setRemove(true);

        if (fixtureMonster.getBody().getLinearVelocity().x > 0) {
            ((AbstractCharacter) monster.getShape()).dieRight(oldAniShapes);
        } else {
            ((AbstractCharacter) monster.getShape()).dieLeft(oldAniShapes);
        }

        // spawn explo
        final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureBarrel.getBody().getWorldCenter()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        pos.x -= ResourceManager.getInstance().mExplosionTextureRegion.getWidth() / 2;
        pos.y -= (ResourceManager.getInstance().mExplosionTextureRegion.getHeight() / 2) + 16;
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mExplosionTextureRegion, 125, false);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BarrelExplo);

        // add score
        final Integer mID = ((Monster) mBody.getUserData()).getId();
        if (killedMonsters.contains(mID) == false) {
            killedMonsters.add(mID);
            addScoreEnemyKilled(((Monster) mBody.getUserData()).getMonsterType());
        }
    }

    /**
     * Both bullet and barrel are flagged, and the barrel explosion plays 16 pixels above the
     * barrel's center. Shooting a barrel adds no score.
     */
    void contactBulletBarrel(final Bullet bullet, final Barrel barrel, final Fixture fixtureBullet, final Fixture fixtureBarrel) {
        bullet.setRemove(true);

        barrel.setRemove(true);

        // spawn explo
        Vector2 barrelPos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureBarrel.getBody().getWorldCenter()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        barrelPos.x -= ResourceManager.getInstance().mExplosionTextureRegion.getWidth() / 2;
        barrelPos.y -= (ResourceManager.getInstance().mExplosionTextureRegion.getHeight() / 2) + 16;
        addAnimatedSprite(barrelPos.x, barrelPos.y, ResourceManager.getInstance().mExplosionTextureRegion, 125, false);
        Vector2Pool.recycle(barrelPos);

        playEffect(GameAudioManager.SoundEffect.BarrelExplo);
    }

    /**
     * Player contacts are ignored while the player is disabled for death and respawn, or while
     * invincibility is active.
     */
    private boolean ignorePlayerContact() {
        return !playerIsActive || ((Player) this.playerBody.getUserData()).isInvincible();
    }

    /**
     * Only sets the dead flag. checkPlayerDead handles the death on the next frame.
     */
    void contactPlayerMonster(final Player player, final Monster monster) {
        if (!ignorePlayerContact()) {
            ((Player) this.playerBody.getUserData()).setDead(true);
        }
    }

    /**
     * The explosion is placed at the midpoint of the two bullets: half the distance between them
     * plus the smaller coordinate. For x 4 and 6 that is 1 + 4 = 5, before the scaling to pixels
     * and the centering of the big explosion region.
     */
    void contactEnemyBulletEnemyBullet(final EnemyBullet bulletA, final Fixture fixtureA, final EnemyBullet bulletB, final Fixture fixtureB) {
        bulletA.setRemove(true);
        bulletB.setRemove(true);

        Vector2 posA = Vector2Pool.obtain(fixtureA.getBody().getPosition());
        Vector2 posB = Vector2Pool.obtain(fixtureB.getBody().getPosition());
        Vector2 pos = Vector2Pool.obtain();
        pos.x = Math.abs((posA.x - posB.x) * 0.5f);
        pos.y = Math.abs((posA.y - posB.y) * 0.5f);
        if (posA.x < posB.x) {
            pos.x += posA.x;
        } else {
            pos.x += posB.x;
        }
        if (posA.y < posB.y) {
            pos.y += posA.y;
        } else {
            pos.y += posB.y;
        }
        pos = Vector2Util.multiplyVectorWithFactor(pos, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);

        pos.x -= ResourceManager.getInstance().mAniExploSphereBigTextureRegion.getWidth() / 2;
        pos.y -= ResourceManager.getInstance().mAniExploSphereBigTextureRegion.getHeight() / 2;
        addAnimatedSprite(pos.x, pos.y, ResourceManager.getInstance().mAniExploSphereBigTextureRegion, 83, false);

        Vector2Pool.recycle(posA);
        Vector2Pool.recycle(posB);
        Vector2Pool.recycle(pos);

        playEffect(GameAudioManager.SoundEffect.BarrelExplo);
    }

    /**
     * The bullet is removed only when the hit counts. Against an invincible or inactive player it
     * keeps flying.
     */
    void contactPlayerEnemyBullet(final Player player, final EnemyBullet eBullet) {
        if (!ignorePlayerContact()) {
            ((Player) this.playerBody.getUserData()).setDead(true);
            eBullet.setRemove(true);
        }
    }

    /**
     * A spike ball kills on contact unless the player is ignored. The ball itself is not removed.
     */
    void contactPlayerSpikeBall(final Player player, final Item spikeBall) {
        if (!ignorePlayerContact()) {
            ((Player) this.playerBody.getUserData()).setDead(true);
        }
    }

    /**
     * Only reacts while the ground is solid. The sprite fades out over BULK_GROUND_ANI_TIME; after
     * BULK_GROUND_FALL_TIME the ground is marked non-solid; after BULK_GROUND_RESPAWN_TIME it is
     * solid again and fades back in. Each contact with a solid block starts its own set of timers.
     */
    void contactPlayerGroundBulkGround(final BulkGround bGround) {
        if (bGround.isSolid()) {
            bGround.getShape().registerEntityModifier(new AlphaModifier(GameConstants.BULK_GROUND_ANI_TIME, 1.0f, 0.0f, EaseBounceOut.getInstance()));
            engine.registerUpdateHandler(new TimerHandler(GameConstants.BULK_GROUND_FALL_TIME, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    bGround.setSolid(false);
                    // Switching the player body off and on makes Box2D drop its current contacts
                    // and find them again, so contact handling runs again against ground that is
                    // now non-solid.
                    playerBody.setActive(false);
                    playerBody.setActive(true);
                }
            }));
            engine.registerUpdateHandler(new TimerHandler(GameConstants.BULK_GROUND_RESPAWN_TIME, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    bGround.setSolid(true);
                    bGround.getShape().registerEntityModifier(new AlphaModifier(GameConstants.BULK_GROUND_ANI_TIME, 0.0f, 1.0f, EaseBounceIn.getInstance()));
                }
            }));
        }
    }

    /**
     * Pickup is ignored while the player is disabled. The coin is flagged for removal, a pickup
     * effect plays 8 pixels up and left of its center, and the score changes on the update thread.
     */
    void contactPlayerCoin(final Player player, final Item item, final Fixture fixtureCoin) {
        if (playerIsActive) {
            final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixtureCoin.getBody().getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
            item.setRemove(true);
            addAnimatedSprite(pos.x - 8, pos.y - 8, ResourceManager.getInstance().mItemPickupTextureRegion, 75, false);
            Vector2Pool.recycle(pos);
            playEffect(GameAudioManager.SoundEffect.Coin);
            addScoreCoin();
        }
    }

    /**
     * Grants 15 seconds of invincibility. A second pickup starts its own 15-second timer, and the
     * first timer to fire clears the flag.
     */
    void contactPlayerInvincible(final Player player, final Item item, final Fixture fixturePlayer) {
        if (playerIsActive) {
            final Vector2 pos = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(fixturePlayer.getBody().getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
            item.setRemove(true);
            addAnimatedSprite(pos.x - 16, pos.y - 16, ResourceManager.getInstance().mAniInvinciblePickedTextureRegion, 150, false);
            Vector2Pool.recycle(pos);
            this.playerShape.activateInvincible();
            ((Player) this.playerBody.getUserData()).setInvincible(true);
            engine.registerUpdateHandler(new TimerHandler(15.0f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    ((Player) playerBody.getUserData()).setInvincible(false);
                }
            }));
        }
    }

    /**
     * Only a spawn point with a higher index than the active one takes over. Walking back over an
     * earlier point changes nothing. The previously active point keeps its active animation.
     */
    void contactPlayerSpawnPoint(final Player player, final SpawnPoint spawnPoint) {
        if (playerIsActive && this.activeSpawnPoint < spawnPoint.getIndex()) {
            this.activeSpawnPoint = spawnPoint.getIndex();
            final AnimatedSprite sp = (AnimatedSprite) spawnPoint.getShape();
            sp.animate(new long[]{200, 200, 200, 200}, new int[]{3, 4, 5, 6});
            playEffect(GameAudioManager.SoundEffect.Savepoint);
        }
    }

    /**
     * The sensor's activation event decides the effect: Death kills the player, ExitAppear reveals
     * the exit, and SpikeBallFall drops the attached ball. Nothing happens while the player is
     * disabled.
     */
    void contactPlayerSensor(final Player player, final Sensor sensor) {
        if (playerIsActive) {
            if (sensor.getActivationEvent() == ActivationEvent.Death) {
                ((Player) this.playerBody.getUserData()).setDead(true);
            }
            // exitVisible becomes true only when the appear animation ends, so contacts during the
            // animation can start it again. The check inside the timer makes sure the exit is
            // still shown and started only once.
            if (sensor.getActivationEvent() == ActivationEvent.ExitAppear && !exitVisible) {
                addAnimatedSprite(exitPosition.x, 2 + exitPosition.y, ResourceManager.getInstance().mExitAppearTextureRegion, 50, false);
                // The wait matches the animation length at 50 ms per frame: a 20-frame region
                // waits 20 × 0.05 = 1 s.
                final float aniDuration = ResourceManager.getInstance().mExitAppearTextureRegion.getTileCount() * 0.05f;
                engine.registerUpdateHandler(new TimerHandler(aniDuration, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        engine.unregisterUpdateHandler(pTimerHandler);
                        if (!exitVisible) {
                            exitVisible = true;
                            exitShape.setVisible(true);
                            exitShape.animate(100);
                        }
                    }
                }));
            }
            // The ball is woken 0.2 s after the player enters the zone. The sensor is flagged for
            // removal even when no ball with that id exists, so it fires at most once.
            if (sensor.getActivationEvent() == ActivationEvent.SpikeBallFall) {
                final int id = sensor.getAttachedItemId();
                if (attachedBodies.get(id) != null) {
                    engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            engine.unregisterUpdateHandler(pTimerHandler);
                            attachedBodies.get(id).setAwake(true);
                        }
                    }));
                }
                sensor.setRemove(true);
            }
        }
    }

    /**
     * Sends GameToCompleted to the UI handler. The level does not stop by itself here; the
     * receiver handles the switch.
     */
    void contactPlayerExit(final Player player, final Exit exit) {
        if (playerIsActive) {
            final Message toMain = handlerUI.obtainMessage();
            toMain.obj = GameActivity.SceneSwitch.GameToCompleted;
            this.handlerUI.sendMessage(toMain);
        }
    }

    /**
     * Ground contacts are counted, so standing across two touching ground pieces keeps
     * hasGroundContact true until both contacts end. Each begin also ends the jump state.
     */
    void contactPlayerGround() {
        if (playerIsActive) {
            final Player pModel = (Player) this.playerBody.getUserData();
            pModel.setJumping(false);
            pModel.incGroundContacts();
            updatePlayerAnimation();
        }
    }

    /**
     * Pairs with contactPlayerGround. Both count only while the player is active.
     */
    void contactEndPlayerGround() {
        if (playerIsActive) {
            ((Player) this.playerBody.getUserData()).decGroundContacts();
        }
    }

    /**
     * Remembers the platform body for managePlayerOnPlatform. Unlike ground contact, this is not
     * gated by playerIsActive.
     */
    void contactBeginPlayerPlatform(final Body platform) {
        ((Player) this.playerBody.getUserData()).setOnPlatform(true);
        platformWithPlayer = platform;
    }

    void contactEndPlayerPlatform() {
        ((Player) this.playerBody.getUserData()).setOnPlatform(false);
    }

    /**
     * Maps each listed monster type to its score constant. Any other type scores
     * SCORE_ENEMY_DEFAULT.
     */
    private int getScoreByMonsterType(final MonsterType monsterType) {
        int mScore = 0;
        switch (monsterType) {
            case GreenGoblin:
                mScore = GameConstants.SCORE_ENEMY_GREENGOBLIN;
                break;
            case Ghost:
                mScore = GameConstants.SCORE_ENEMY_GHOST;
                break;
            case Dragon:
                mScore = GameConstants.SCORE_ENEMY_DRAGON;
                break;
            case WolfLying:
                mScore = GameConstants.SCORE_ENEMY_WOLFLYING;
                break;
            case PurpleGoblin:
                mScore = GameConstants.SCORE_ENEMY_PURPLEGOBLIN;
                break;
            case DemonWhite:
                mScore = GameConstants.SCORE_ENEMY_DEMONWHITE;
                break;
            default:
                mScore = GameConstants.SCORE_ENEMY_DEFAULT;
                break;
        }
        return mScore;
    }

    /**
     * The score and kill count change inside runOnUpdateThread, so they are updated on the update
     * thread, where updateHUD reads them, rather than inside the contact callback.
     */
    private void addScoreEnemyKilled(final MonsterType monsterType) {
        final int mScore = getScoreByMonsterType(monsterType);
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                score += mScore;
                enemiesKilled++;
            }
        });
    }

    /**
     * Coin score and count change on the update thread, like kill scoring. getSummary reports
     * coinsCollected against the coinsTotal counted in attachItems.
     */
    private void addScoreCoin() {
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                score += GameConstants.SCORE_COIN;
                coinsCollected++;
            }
        });
    }

    /**
     * Sound failures are logged and swallowed, so an audio problem never stops a contact handler
     * or the update loop.
     */
    private void playEffect(final GameAudioManager.SoundEffect soundEffect) {
        try {
            GameAudioManager.getInstance().playEffect(soundEffect);
        } catch (Exception e) {
            AppUtils.logException(e, "Game -> playEffect");
        }
    }

    /**
     * A sprite-batch buffer whose vertices hold only position and texture coordinates. The
     * capacity is given in sprites and turned into floats: 3 sprites × 24 floats = 72.
     */
    public static class SpriteBatchVertexBufferObjectWithoutColor extends HighPerformanceSpriteBatchVertexBufferObject {

        public SpriteBatchVertexBufferObjectWithoutColor(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pManaged, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
            super(pVertexBufferObjectManager, pCapacity * SpriteGroupWithoutColor.SPRITE_SIZE, pDrawType, pManaged, pVertexBufferObjectAttributes);
        }

        /**
         * Writes one sprite as two triangles, (x1,y1) (x1,y2) (x2,y1) and (x2,y1) (x1,y2) (x2,y2),
         * each vertex with its u/v. It then advances the write offset by 24 floats. A 32 x 32
         * sprite at (64, 32) gives x2 = 96 and y2 = 64.
         */
        public void addWithoutColor(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight) {
            final float[] bufferData = mBufferData;
            final int bufferDataOffset = mBufferDataOffset;

            final float x1 = pX;
            final float y1 = pY;
            final float x2 = pX + pWidth;
            final float y2 = pY + pHeight;

            final float u = pTextureRegion.getU();
            final float v = pTextureRegion.getV();
            final float u2 = pTextureRegion.getU2();
            final float v2 = pTextureRegion.getV2();

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v;

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 1 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 1 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 1 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 1 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v2;

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 2 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 2 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 2 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 2 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v;

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 3 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 3 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 3 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 3 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v;

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 4 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x1;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 4 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 4 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 4 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v2;

            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 5 + SpriteGroupWithoutColor.VERTEX_INDEX_X] = x2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 5 + SpriteGroupWithoutColor.VERTEX_INDEX_Y] = y2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 5 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U] = u2;
            bufferData[bufferDataOffset + SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE * 0 + SpriteGroupWithoutColor.VERTEX_SIZE * 5 + SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_V] = v2;

            mBufferDataOffset += SpriteGroupWithoutColor.SPRITE_SIZE;
        }
    }

    /**
     * A SpriteGroup that draws its children through the color-free buffer above and the
     * position/texture shader, giving four floats per vertex. The water tiles use it.
     */
    private static class SpriteGroupWithoutColor extends SpriteGroup {
        public static final int VERTICES_PER_SPRITE = 6; // 2 Triangles

        /**
         * Four floats per vertex: x, y, u, v.
         */
        public static final int VERTEX_SIZE = 2 + 2;

        public static final int VERTEX_INDEX_X = 0;
        public static final int VERTEX_INDEX_Y = SpriteGroupWithoutColor.VERTEX_INDEX_X + 1;
        public static final int TEXTURECOORDINATES_INDEX_U = SpriteGroupWithoutColor.VERTEX_INDEX_Y + 1;
        public static final int TEXTURECOORDINATES_INDEX_V = SpriteGroupWithoutColor.TEXTURECOORDINATES_INDEX_U + 1;

        /**
         * 6 vertices × 4 floats = 24 floats per sprite.
         */
        public static final int SPRITE_SIZE = SpriteGroupWithoutColor.VERTICES_PER_SPRITE * SpriteGroupWithoutColor.VERTEX_SIZE;

        // position and texture coordinates only, both as two floats
        public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_WITHOUT_COLOR = new VertexBufferObjectAttributesBuilder(2)
                .add(0, "a_position", 2, GLES20.GL_FLOAT, false)
                .add(3, "a_textureCoordinates", 2, GLES20.GL_FLOAT, false).build();


        /**
         * Holds the same buffer object as the inherited field, already cast, so each draw call
         * needs no cast.
         */
        private final SpriteBatchVertexBufferObjectWithoutColor mSpriteBatchVertexBufferObjectWithoutColor;


        /**
         * The buffer passed to the superclass is the color-free type. Its attributes match the
         * PositionTextureCoordinates shader, which reads only position and texture coordinates.
         */
        private SpriteGroupWithoutColor(final VertexBufferObjectManager pVertexBufferObjectManager, final ITexture pTexture, final int pCapacity, final DrawType pDrawType) {
            super(pTexture, pCapacity, new SpriteBatchVertexBufferObjectWithoutColor(pVertexBufferObjectManager, pCapacity, pDrawType, true, SpriteGroupWithoutColor.VERTEXBUFFEROBJECTATTRIBUTES_WITHOUT_COLOR), PositionTextureCoordinatesShaderProgram.getInstance());

            // This cast holds because the constructor call above always supplies a
            // SpriteBatchVertexBufferObjectWithoutColor.
            mSpriteBatchVertexBufferObjectWithoutColor = (SpriteBatchVertexBufferObjectWithoutColor) this.mSpriteBatchVertexBufferObject;
        }

        /**
         * Adds the sprite to the batch using only its texture region, position, width and height.
         * Color and alpha are not written to the buffer.
         */
        @Override
        public void drawWithoutChecks(final Sprite pSprite) {
            this.mSpriteBatchVertexBufferObjectWithoutColor.addWithoutColor(pSprite.getTextureRegion(), pSprite.getX(), pSprite.getY(), pSprite.getWidth(), pSprite.getHeight());
            // Counts the sprites written into the batch.
            mIndex++;
        }

    }

}
