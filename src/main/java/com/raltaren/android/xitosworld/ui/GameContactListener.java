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
 * Routes Box2D contact callbacks to the game scene based on the ObjectType of the two bodies' user
 * data. Box2D hands over the fixtures in no fixed A/B order, so every pair is tested both ways
 * round. The tests are independent ifs, so one contact can fire several handlers.
 */
public class GameContactListener implements ContactListener {

	private final Game gameScene;

	public GameContactListener(Game gameScene) {
		this.gameScene = gameScene;
	}

	/**
	 * Runs before each solver step of a touching contact. Box2D re-enables contacts every step, so
	 * disabling here affects only the current step. A BulkGround is therefore passable only while
	 * isSolid() returns false.
	 */
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		try {
			
			  Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      // Bodies without user data take no part in game logic and are skipped. The same
		      // guard opens every callback.
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  // User data must be a PhysicObject. Anything else throws ClassCastException,
		    	  // which the catch below logs and swallows.
		    	  PhysicObject o1 = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject o2 = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	
		    	  
		    	  
		    	  // The cast relies on ObjectType.BulkGround only ever being reported by
		    	  // BulkGround instances.
		    	  if (o2.getType() == ObjectType.BulkGround) 
		          {
					 if (((BulkGround)o2).isSolid()==false)
					 {
						 contact.setEnabled(false);
					 }
		          }
		    	  
		    	  if (o1.getType() == ObjectType.BulkGround) 
		          {
					 if (((BulkGround)o1).isSolid()==false)
					 {
						 contact.setEnabled(false);
					 }
		          }
		    	  
		      }
			
			
            
			
		
			
		} catch (Exception e) {
			// Exceptions are logged at debug level and dropped, so none leaves the callback.
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * Mirrors the ground tests in beginContact. Each ended foot-sensor contact with Ground,
	 * Platform, BulkGround or Barrel reports contactEndPlayerGround once.
	 */
	@Override
	public void endContact(Contact contact) {
		try {
		      Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  PhysicObject o1 = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject o2 = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	  
		    	
		    	  
		    	  if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Ground || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Ground)
		        {
		        		gameScene.contactEndPlayerGround();
		        }
		  
		    	  
		        
		        if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Platform || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Platform)
		        {
		        		// Leaving a platform ends both the ground state and the platform state,
		        		// matching the two calls made when the contact begins.
		        		gameScene.contactEndPlayerGround();
		              gameScene.contactEndPlayerPlatform();
                    
		        }

		        if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.BulkGround || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.BulkGround)
		        {
		        		gameScene.contactEndPlayerGround();
                   
		        }
		        
		        		        
		        		        
		        if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Barrel || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Barrel)
		        {
		        		gameScene.contactEndPlayerGround();
		        }
	        }
		
		
		} catch (Exception e) {
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}
	}

	/**
	 * True only when b1 lies strictly left of b2; equal x gives false. Example: b1 at x 2.0 and b2
	 * at x 3.5 gives true. Callers always pass the bullet's body first, so the flag says whether
	 * the bullet is left of what it hit.
	 */
	private boolean calcLeftMost(Body b1, Body b2) {
		Vector2 pos1 = b1.getPosition();
		Vector2 pos2 = b2.getPosition();
		return pos1.x < pos2.x;
	}	
	
	/**
	 * Dispatches a new contact to every matching scene handler. Sensor pairs drive the grounded
	 * state; Player, bullet and barrel pairs drive pickups, damage and hits.
	 */
	@Override
	public void beginContact(Contact contact) {
		try {
		      Fixture fixtureA = contact.getFixtureA();
		      Fixture fixtureB = contact.getFixtureB();
		      
		      
		      if (fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null) 
		      {
		    	  PhysicObject o1 = (PhysicObject) fixtureA.getBody().getUserData();
		          PhysicObject o2 = (PhysicObject) fixtureB.getBody().getUserData();
		    	  
		    	  
		          
		          // A BulkGround under the foot sensor gets its own handler first. The combined
		          // BulkGround test further down then also calls contactPlayerGround for the same
		          // pair.
		          if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.BulkGround) 
		          {
		        	  gameScene.contactPlayerGroundBulkGround((BulkGround)o2);
		          }
		         
                  if (o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.BulkGround) 
		          {
		        	  gameScene.contactPlayerGroundBulkGround((BulkGround)o1);
		          }
                  
                  
		    	  
		    	  
		    	  if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Ground || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Ground)
		        {
		        		gameScene.contactPlayerGround();
		        }
	        
		    	  
		        // The platform's body is passed rather than the sensor's, so the scene gets the
		        // body the player stands on.
		        if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Platform)
		        {
		        		gameScene.contactPlayerGround();
		              gameScene.contactBeginPlayerPlatform( fixtureB.getBody()  );
                    
		        }
		        
		        if (o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Platform)
		        {
		        		gameScene.contactPlayerGround();
		              gameScene.contactBeginPlayerPlatform( fixtureA.getBody()  );
                    
		        }
		        
		        
		        
                if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.Barrel || 
		        			o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.Barrel)
		        {
		        		gameScene.contactPlayerGround();
                    
		        }
                
                
                		        
		        
	            if (o1.getType() == ObjectType.PlayerGroundSensor && o2.getType() == ObjectType.BulkGround || 
	                        o2.getType() == ObjectType.PlayerGroundSensor && o1.getType() == ObjectType.BulkGround)
	            {
	                    gameScene.contactPlayerGround();
                   
	            }
	            
		        
		        
		        

		        
		        // The tests from here on match bodies typed Player, not the PlayerGroundSensor, so
		        // these handlers do not fire for the foot sensor.
		        if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.Sensor) 
		        {
		        	gameScene.contactPlayerSensor( (Player)o1, (Sensor)o2 );
		            
		            
		        }
		        if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.Sensor) 
		        {
		        	gameScene.contactPlayerSensor( (Player)o2, (Sensor)o1 );
		        }
		        
		        
		        if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.SpikeBall) 
		        {
		        	// Objects typed SpikeBall must also be Items for this cast to pass.
		        	gameScene.contactPlayerSpikeBall( (Player)o1, (Item)o2 );
		            
		            
		        }
		        if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.SpikeBall) 
		        {
		        	gameScene.contactPlayerSpikeBall( (Player)o2, (Item)o1 );
		            
		        }
		        

				

		        // Platforms count as ground for spike balls. The spike ball's own fixture is
		        // handed over.
		        if (o1.getType() == ObjectType.Ground && o2.getType() == ObjectType.SpikeBall) 
		        {
		        	gameScene.contactGroundSpikeBall( (SpikeBall)o2, fixtureB );
		            
		        }
		        if (o2.getType() == ObjectType.Ground && o1.getType() == ObjectType.SpikeBall) 
		        {
		        	gameScene.contactGroundSpikeBall( (SpikeBall)o1, fixtureA );
		        }
		        
		        if (o1.getType() == ObjectType.Platform && o2.getType() == ObjectType.SpikeBall) 
		        {
		        	gameScene.contactGroundSpikeBall( (SpikeBall)o2, fixtureB );
		            
		        }
		        if (o2.getType() == ObjectType.Platform && o1.getType() == ObjectType.SpikeBall) 
		        {
		        	gameScene.contactGroundSpikeBall( (SpikeBall)o1, fixtureA );
		        }
	
		        
		        
		    	if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.Exit) 
		          {
		        	gameScene.contactPlayerExit( (Player)o1, (Exit)o2 );
		            
		          }
			      if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.Exit) 
		          {
		        	gameScene.contactPlayerExit( (Player)o2, (Exit)o1 );
		          }
		        
			      
			      
			      if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.Coin) 
		          {
		        		  gameScene.contactPlayerCoin( (Player)o1, (Item)o2, fixtureB );
		        	  
		        	  
		          }
			      if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.Coin) 
		          {
		        		  gameScene.contactPlayerCoin( (Player)o2, (Item)o1, fixtureA );
		        	  
		          }
			      
			        
		    	if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.Invincible) 
		          {
		    			gameScene.contactPlayerInvincible( (Player)o1, (Item)o2, fixtureA );
                  
		
		          }
			      if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.Invincible) 
		          {
		    	  	gameScene.contactPlayerInvincible( (Player)o2, (Item)o1, fixtureB );
		          }
		      
				
		      
                    
                if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.SpawnPoint) 
                { 
                    gameScene.contactPlayerSpawnPoint( (Player)o1, (SpawnPoint)o2 );
                }
                if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.SpawnPoint) 
                { 
                 	gameScene.contactPlayerSpawnPoint( (Player)o2, (SpawnPoint)o1 );
                }
                
			
                if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.Monster) 
                {
                	gameScene.contactPlayerMonster( (Player)o1, (Monster)o2 );
                }
                if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.Monster) 
                {
                 	gameScene.contactPlayerMonster( (Player)o2, (Monster)o1 );
                }
            
                if (o1.getType() == ObjectType.Player && o2.getType() == ObjectType.EnemyBullet) 
                {
                	gameScene.contactPlayerEnemyBullet( (Player)o1, (EnemyBullet)o2 );
                }
                if (o2.getType() == ObjectType.Player && o1.getType() == ObjectType.EnemyBullet) 
                {
                	 gameScene.contactPlayerEnemyBullet( (Player)o2, (EnemyBullet)o1 );
                } 
		
			      // Both sides have the same type, so one test covers either order. Which bullet
			      // comes first follows Box2D's A/B order.
			      if (o1.getType() == ObjectType.EnemyBullet && o2.getType() == ObjectType.EnemyBullet) 
			      {
			    	  gameScene.contactEnemyBulletEnemyBullet( (EnemyBullet)o1, fixtureA, (EnemyBullet)o2, fixtureB );
	               
			      }    
		  
                if (o1.getType() == ObjectType.Bullet && o2.getType() == ObjectType.Monster) 
                {
                        // Arguments are always bullet then monster, with fixtures in the same
                        // order, whichever side Box2D reported.
                        gameScene.contactBulletMonster( (Bullet)o1,  (Monster)o2, fixtureA, fixtureB, calcLeftMost(fixtureA.getBody(), fixtureB.getBody() ));
                }
                if (o2.getType() == ObjectType.Bullet && o1.getType() == ObjectType.Monster) 
                {
                        gameScene.contactBulletMonster( (Bullet)o2,  (Monster)o1, fixtureB, fixtureA, calcLeftMost(fixtureB.getBody(), fixtureA.getBody() ));
               
                }
		      
				
                // Arguments are always barrel then monster, with fixtures in the same order.
                if (o1.getType() == ObjectType.Barrel && o2.getType() == ObjectType.Monster) 
                {
                   gameScene.contactBarrelMonster( (Barrel)o1, (Monster)o2, fixtureA, fixtureB );
                }
                if (o2.getType() == ObjectType.Barrel && o1.getType() == ObjectType.Monster) 
                {
                	gameScene.contactBarrelMonster( (Barrel)o2, (Monster)o1, fixtureB, fixtureA );
                }     
		              
		      if (o1.getType() == ObjectType.Bullet && o2.getType() == ObjectType.Barrel) 
	          {
	        	  gameScene.contactBulletBarrel( (Bullet)o1, (Barrel)o2, fixtureA, fixtureB );
	          }
	          if (o2.getType() == ObjectType.Bullet && o1.getType() == ObjectType.Barrel) 
	          {
	        	  gameScene.contactBulletBarrel( (Bullet)o2, (Barrel)o1, fixtureB, fixtureA );
	          }  
			  
	          
	          if (o1.getType() == ObjectType.Barrel && o2.getType() == ObjectType.Ground) 
	          {
	        	  gameScene.contactBarrelGround( (Barrel)o1, fixtureA );
	        	  
	          }
	          if (o2.getType() == ObjectType.Barrel && o1.getType() == ObjectType.Ground) 
	          {
	        	  gameScene.contactBarrelGround( (Barrel)o2, fixtureB );
	          }
		      
	        // Player bullets are tested against Ground and Platform, both routed to
	        // contactBulletGround with the bullet's fixture.
	        if (o1.getType() == ObjectType.Bullet && o2.getType() == ObjectType.Ground) 
	        {
	              gameScene.contactBulletGround( (Bullet)o1, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	              
	        }
	        if (o2.getType() == ObjectType.Bullet && o1.getType() == ObjectType.Ground) 
	        {
	              gameScene.contactBulletGround( (Bullet)o2, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        
	        if (o1.getType() == ObjectType.Bullet && o2.getType() == ObjectType.Platform) 
	        {
	              gameScene.contactBulletGround( (Bullet)o1, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	                    
	        }
	        if (o2.getType() == ObjectType.Bullet && o1.getType() == ObjectType.Platform) 
	        {
	              gameScene.contactBulletGround( (Bullet)o2, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	      
	        
	        // Enemy bullets stop on Ground, Platform and BulkGround alike. The bullet's body and
	        // fixture always go first.
	        if (o1.getType() == ObjectType.Ground && o2.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o2, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (o2.getType() == ObjectType.Ground && o1.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o1, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        if (o1.getType() == ObjectType.Platform && o2.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o2, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (o2.getType() == ObjectType.Platform && o1.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o1, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        
	        if (o1.getType() == ObjectType.BulkGround && o2.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o2, fixtureB, calcLeftMost( fixtureB.getBody(), fixtureA.getBody()) );
	        }
	        if (o2.getType() == ObjectType.BulkGround && o1.getType() == ObjectType.EnemyBullet) 
	        {
	              gameScene.contactEnemyBulletGround( (EnemyBullet)o1, fixtureA, calcLeftMost( fixtureA.getBody(), fixtureB.getBody()) );
	        }
	        
	        
		    	  
		      }
		  
			
		} catch (Exception e) {
			Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
		}	
	}
}
