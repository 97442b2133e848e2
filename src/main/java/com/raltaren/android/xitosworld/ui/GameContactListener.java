/*
 * Routes Box2D contact callbacks to game logic by reading the PhysicObject stored as user data on
 * each touching body and matching the pair of ObjectType values. beginContact sends each
 * recognised pair, in both fixture orders, to a Game handler along with the objects and, where
 * needed, their fixtures or bodies. endContact reverses the ground and platform state that the
 * ground sensor set. preSolve makes non-solid bulk ground passable. The Game passed in is the only
 * shared state, and every handler call goes through it. An exception in a callback is logged and
 * ends handling of that contact.
 */
package com.raltaren.android.xitosworld.ui;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.raltaren.android.xitosworld.enums.ObjectType;
import com.raltaren.android.xitosworld.model.Barrel;
import com.raltaren.android.xitosworld.model.BulkGround;
import com.raltaren.android.xitosworld.model.Bullet;
import com.raltaren.android.xitosworld.model.EnemyBullet;
import com.raltaren.android.xitosworld.model.Exit;
import com.raltaren.android.xitosworld.model.Item;
import com.raltaren.android.xitosworld.model.Monster;
import com.raltaren.android.xitosworld.model.PhysicObject;
import com.raltaren.android.xitosworld.model.Player;
import com.raltaren.android.xitosworld.model.Sensor;
import com.raltaren.android.xitosworld.model.SpawnPoint;
import com.raltaren.android.xitosworld.model.SpikeBall;
import com.raltaren.android.xitosworld.util.AppUtils;

/**
 * Box2D calls these methods during a world step and gives fixture A and B in no fixed order, which
 * is why each check below is written for both orders.
 */
public class GameContactListener implements ContactListener {

	/**
	 * Receives every contact event; it is set once in the constructor and never replaced.
	 */
	private final Game game;

	public GameContactListener(Game game) {
		this.game = game;
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		try {
			
			  Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      // Bodies without user data are ignored. The casts below assume that any user data
		      // present is a PhysicObject; anything else throws ClassCastException, which the
		      // catch logs, and the contact is then left enabled.
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  PhysicObject objectA = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject objectB = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	
		    	  
		    	  
		    	  // If either side is a non-solid BulkGround, the contact is disabled. Box2D keeps
		    	  // this only for the current step, but preSolve runs again on every step while
		    	  // the fixtures touch, so the test repeats and the body passes through until
		    	  // isSolid() returns true.
		    	  if (objectB.getType() == ObjectType.BulkGround) 
		          {
					 if (((BulkGround)objectB).isSolid()==false)
					 {
						 contact.setEnabled(false);
					 }
		          }
		    	  
		    	  if (objectA.getType() == ObjectType.BulkGround) 
		          {
					 if (((BulkGround)objectA).isSolid()==false)
					 {
						 contact.setEnabled(false);
					 }
		          }
		    	  
		      }
			
			
            
			
		
			
		} catch (Exception e) {
			// Logs at debug level with the stack trace and returns normally, so the physics step
			// carries on.
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}
	}

	/**
	 * The game does not use impulse data.
	 */
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void endContact(Contact contact) {
		try {
		      Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      // Same guard as in preSolve: a pair is handled only when both bodies carry user
		      // data.
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  PhysicObject objectA = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject objectB = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	  
		    	
		    	  
		    	  // Each surface type that calls contactPlayerGround in beginContact (Ground,
		    	  // Platform, BulkGround, Barrel) has a matching contactEndPlayerGround here, one
		    	  // call per ended contact, so a new standable type needs an entry in both methods
		    	  // to keep begins and ends paired.
		    	  if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Ground || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Ground)
		        {
		        		game.contactEndPlayerGround();
		        }
		  
		    	  
		        
		        // Leaving a platform also calls contactEndPlayerPlatform, the counterpart of
		        // contactBeginPlayerPlatform in beginContact, after the ground end call.
		        if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Platform || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Platform)
		        {
		        		game.contactEndPlayerGround();
		              game.contactEndPlayerPlatform();
                    
		        }

		        if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.BulkGround || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.BulkGround)
		        {
		        		game.contactEndPlayerGround();
                   
		        }
		        
		        		        
		        		        
		        if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Barrel || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Barrel)
		        {
		        		game.contactEndPlayerGround();
		        }
	        }
		
		
		} catch (Exception e) {
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}
	}

	/**
	 * True only when bodyA lies strictly left of bodyB; equal x gives false. Example: bodyA at x 2.0 and bodyB
	 * at x 3.5 gives true. Callers always pass the bullet's body first, so the flag says whether
	 * the bullet is left of what it hit.
	 */
	private boolean calcLeftMost(Body bodyA, Body bodyB) {
		Vector2 pos1 = bodyA.getPosition();
		Vector2 pos2 = bodyB.getPosition();
		return pos1.x < pos2.x;
	}	
	
	@Override
	public void beginContact(Contact contact) {
		try {
		      Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      // The checks below are independent ifs, not an else chain, so one contact can fire
		      // several handlers in source order. For example, a ground sensor touching BulkGround
		      // triggers contactPlayerGroundBulkGround first and then contactPlayerGround.
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  // Types come from body user data, not fixture user data, so each fixture is
		    	  // classified by the object of the body that owns it.
		    	  PhysicObject objectA = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject objectB = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	  
		          
		          // The BulkGround object itself is handed over here, before the generic ground
		          // call further down, so the Game sees the specific surface first.
		          if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.BulkGround) 
		          {
		        	  game.contactPlayerGroundBulkGround((BulkGround)objectB);
		          }
		         
                  if (objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.BulkGround) 
		          {
		        	  game.contactPlayerGroundBulkGround((BulkGround)objectA);
		          }
                  
                  
		    	  
		    	  
		    	  if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Ground || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Ground)
		        {
		        		game.contactPlayerGround();
		        }
	        
		    	  
		        // The platform's own body is passed, chosen by order: fixtureB's body here, and
		        // fixtureA's in the mirrored case.
		        if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Platform)
		        {
		        		game.contactPlayerGround();
		              game.contactBeginPlayerPlatform( fixtureB.getBody()  );
                    
		        }
		        
		        if (objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Platform)
		        {
		        		game.contactPlayerGround();
		              game.contactBeginPlayerPlatform( fixtureA.getBody()  );
                    
		        }
		        
		        
		        
                if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.Barrel || 
		        			objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.Barrel)
		        {
		        		game.contactPlayerGround();
                    
		        }
                
                
                		        
		        
	            if (objectA.getType() == ObjectType.PlayerGroundSensor && objectB.getType() == ObjectType.BulkGround || 
	                        objectB.getType() == ObjectType.PlayerGroundSensor && objectA.getType() == ObjectType.BulkGround)
	            {
	                    game.contactPlayerGround();
                   
	            }
	            
		        
		        
		        

		        
		        // The pairs from here on match the Player type, not PlayerGroundSensor as the
		        // surface checks above do.
		        if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.Sensor) 
		        {
		        	game.contactPlayerSensor( (Player)objectA, (Sensor)objectB );
		            
		            
		        }
		        if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.Sensor) 
		        {
		        	game.contactPlayerSensor( (Player)objectB, (Sensor)objectA );
		        }
		        
		        
		        if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.SpikeBall) 
		        {
		        	// The spike ball is passed as an Item here, while contactGroundSpikeBall below
		        	// receives it as a SpikeBall.
		        	game.contactPlayerSpikeBall( (Player)objectA, (Item)objectB );
		            
		            
		        }
		        if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.SpikeBall) 
		        {
		        	game.contactPlayerSpikeBall( (Player)objectB, (Item)objectA );
		            
		        }
		        

				

		        // For spike balls, Platform counts the same as Ground. Both go to the same handler
		        // with the spike ball's own fixture.
		        if (objectA.getType() == ObjectType.Ground && objectB.getType() == ObjectType.SpikeBall) 
		        {
		        	game.contactGroundSpikeBall( (SpikeBall)objectB, fixtureB );
		            
		        }
		        if (objectB.getType() == ObjectType.Ground && objectA.getType() == ObjectType.SpikeBall) 
		        {
		        	game.contactGroundSpikeBall( (SpikeBall)objectA, fixtureA );
		        }
		        
		        if (objectA.getType() == ObjectType.Platform && objectB.getType() == ObjectType.SpikeBall) 
		        {
		        	game.contactGroundSpikeBall( (SpikeBall)objectB, fixtureB );
		            
		        }
		        if (objectB.getType() == ObjectType.Platform && objectA.getType() == ObjectType.SpikeBall) 
		        {
		        	game.contactGroundSpikeBall( (SpikeBall)objectA, fixtureA );
		        }
	
		        
		        
		    	if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.Exit) 
		          {
		        	game.contactPlayerExit( (Player)objectA, (Exit)objectB );
		            
		          }
			      if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.Exit) 
		          {
		        	game.contactPlayerExit( (Player)objectB, (Exit)objectA );
		          }
		        
			      
			      
			      if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.Coin) 
		          {
		        		  // Coin pickup passes the coin's fixture, not the player's.
		        		  game.contactPlayerCoin( (Player)objectA, (Item)objectB, fixtureB );
		        	  
		        	  
		          }
			      if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.Coin) 
		          {
		        		  game.contactPlayerCoin( (Player)objectB, (Item)objectA, fixtureA );
		        	  
		          }
			      
			        
		    	if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.Invincible) 
		          {
		    			// Unlike the coin case, the fixture passed here is the player's: fixtureA
		    			// when A is the player, and fixtureB in the mirrored case.
		    			game.contactPlayerInvincible( (Player)objectA, (Item)objectB, fixtureA );
                  
		
		          }
			      if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.Invincible) 
		          {
		    	  	game.contactPlayerInvincible( (Player)objectB, (Item)objectA, fixtureB );
		          }
		      
				
		      
                    
                if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.SpawnPoint) 
                { 
                    game.contactPlayerSpawnPoint( (Player)objectA, (SpawnPoint)objectB );
                }
                if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.SpawnPoint) 
                { 
                 	game.contactPlayerSpawnPoint( (Player)objectB, (SpawnPoint)objectA );
                }
                
			
                if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.Monster) 
                {
                	game.contactPlayerMonster( (Player)objectA, (Monster)objectB );
                }
                if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.Monster) 
                {
                 	game.contactPlayerMonster( (Player)objectB, (Monster)objectA );
                }
            
                if (objectA.getType() == ObjectType.Player && objectB.getType() == ObjectType.EnemyBullet) 
                {
                	game.contactPlayerEnemyBullet( (Player)objectA, (EnemyBullet)objectB );
                }
                if (objectB.getType() == ObjectType.Player && objectA.getType() == ObjectType.EnemyBullet) 
                {
                	 game.contactPlayerEnemyBullet( (Player)objectB, (EnemyBullet)objectA );
                } 
		
			      // Both sides have the same type, so a single check covers either fixture order.
			      if (objectA.getType() == ObjectType.EnemyBullet && objectB.getType() == ObjectType.EnemyBullet) 
			      {
			    	  game.contactEnemyBulletEnemyBullet( (EnemyBullet)objectA, fixtureA, (EnemyBullet)objectB, fixtureB );
	               
			      }    
		  
                // Arguments are always ordered bullet, monster, bullet fixture, monster fixture,
                // and calcLeftMost gets the bullet body first, whichever side Box2D put it on.
                if (objectA.getType() == ObjectType.Bullet && objectB.getType() == ObjectType.Monster) 
                {
                        game.contactBulletMonster( (Bullet)objectA,  (Monster)objectB, fixtureA, fixtureB, calcLeftMost(fixtureA.getBody(), fixtureB.getBody() ));
                }
                if (objectB.getType() == ObjectType.Bullet && objectA.getType() == ObjectType.Monster) 
                {
                        game.contactBulletMonster( (Bullet)objectB,  (Monster)objectA, fixtureB, fixtureA, calcLeftMost(fixtureB.getBody(), fixtureA.getBody() ));
               
                }
		      
				
                // As with bullets, the barrel and its fixture always come before the monster and
                // its fixture.
                if (objectA.getType() == ObjectType.Barrel && objectB.getType() == ObjectType.Monster) 
                {
                   game.contactBarrelMonster( (Barrel)objectA, (Monster)objectB, fixtureA, fixtureB );
                }
                if (objectB.getType() == ObjectType.Barrel && objectA.getType() == ObjectType.Monster) 
                {
                	game.contactBarrelMonster( (Barrel)objectB, (Monster)objectA, fixtureB, fixtureA );
                }     
		              
		      if (objectA.getType() == ObjectType.Bullet && objectB.getType() == ObjectType.Barrel) 
	          {
	        	  game.contactBulletBarrel( (Bullet)objectA, (Barrel)objectB, fixtureA, fixtureB );
	          }
	          if (objectB.getType() == ObjectType.Bullet && objectA.getType() == ObjectType.Barrel) 
	          {
	        	  game.contactBulletBarrel( (Bullet)objectB, (Barrel)objectA, fixtureB, fixtureA );
	          }  
			  
	          
	          // Only Ground triggers the barrel handler; a barrel touching Platform or BulkGround
	          // matches none of these checks.
	          if (objectA.getType() == ObjectType.Barrel && objectB.getType() == ObjectType.Ground) 
	          {
	        	  game.contactBarrelGround( (Barrel)objectA, fixtureA );
	        	  
	          }
	          if (objectB.getType() == ObjectType.Barrel && objectA.getType() == ObjectType.Ground) 
	          {
	        	  game.contactBarrelGround( (Barrel)objectB, fixtureB );
	          }
		      
	        // Player bullets treat Ground and Platform alike. BulkGround is not matched for them,
	        // unlike enemy bullets below.
	        if (objectA.getType() == ObjectType.Bullet && objectB.getType() == ObjectType.Ground) 
	        {
	              game.contactBulletGround( (Bullet)objectA, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	              
	        }
	        if (objectB.getType() == ObjectType.Bullet && objectA.getType() == ObjectType.Ground) 
	        {
	              game.contactBulletGround( (Bullet)objectB, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        
	        if (objectA.getType() == ObjectType.Bullet && objectB.getType() == ObjectType.Platform) 
	        {
	              game.contactBulletGround( (Bullet)objectA, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	                    
	        }
	        if (objectB.getType() == ObjectType.Bullet && objectA.getType() == ObjectType.Platform) 
	        {
	              game.contactBulletGround( (Bullet)objectB, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	      
	        
	        // Enemy bullets are matched against Ground, Platform and BulkGround. Each call passes
	        // the enemy bullet's fixture and measures leftness from its body; for example, an
	        // enemy bullet at x 4.0 against a ground body at x 1.0 gives false.
	        if (objectA.getType() == ObjectType.Ground && objectB.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectB, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (objectB.getType() == ObjectType.Ground && objectA.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectA, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        if (objectA.getType() == ObjectType.Platform && objectB.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectB, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (objectB.getType() == ObjectType.Platform && objectA.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectA, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        
	        if (objectA.getType() == ObjectType.BulkGround && objectB.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectB, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (objectB.getType() == ObjectType.BulkGround && objectA.getType() == ObjectType.EnemyBullet) 
	        {
	              game.contactEnemyBulletGround( (EnemyBullet)objectA, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        
		    	  
		      }
		  
			
		} catch (Exception e) {
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}	
	}
}
