-- The card database packaged as gwent.db: sqlite3 gwent.db < gwent.sql
PRAGMA user_version = 1;
CREATE TABLE cards (id INTEGER PRIMARY KEY, name TEXT, image TEXT, is_checked INTEGER NOT NULL DEFAULT 0,
    value INTEGER, price INTEGER, deck TEXT, type INTEGER, range INTEGER, abilities INTEGER, location INTEGER,
    territory INTEGER, quest_related INTEGER, finding_spot INTEGER, dlc INTEGER);
CREATE TABLE types (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE dlcs (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE ranges (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE abilities (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE locations (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE territories (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE related_quests (id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE finding_spots (id INTEGER PRIMARY KEY, value TEXT);
INSERT INTO types VALUES (1, 'Unit'), (2, 'Hero'), (3, 'Weather');
INSERT INTO dlcs VALUES (1, ''), (2, 'Harvest Tales');
INSERT INTO ranges VALUES (1, 'Close combat'), (2, 'Ranged'), (3, 'Siege');
INSERT INTO abilities VALUES (1, ''), (2, 'Rally'), (3, 'Decoy'), (4, 'Mend');
INSERT INTO locations VALUES (1, 'Old Mill'), (2, 'Harbor Town'), (3, 'Salt Cliffs');
INSERT INTO territories VALUES (1, 'Northlands'), (2, 'Southern Marches'), (3, 'Far Isles');
INSERT INTO related_quests VALUES (1, 'The Lost Ledger'), (2, 'A Game at the Inn');
INSERT INTO finding_spots VALUES (1, 'Merchant'), (2, 'Tavern player'), (3, 'Chest');
INSERT INTO cards VALUES
    (1, 'Marsh Hag', 'marsh_hag', 1, 5, 20, 'monsters', 1, 1, 2, 1, 1, 1, 1, 1),
    (2, 'Bog Wraith', 'bog_wraith', 0, 8, 0, 'monsters', 2, 2, 1, 3, 1, 9, 2, 2),
    (3, 'Imperial Herald', 'imperial_herald', 0, 4, 15, 'nilfgaard', 1, 2, 3, 2, 2, NULL, 1, 1),
    (4, 'Sun Lancer', 'sun_lancer', 1, 10, 40, 'nilfgaard', 2, 1, 4, 2, 2, 2, 3, 2),
    (5, 'Pike Sergeant', 'pike_sergeant', 0, 6, 0, 'northern', 1, 1, 2, 1, 1, 1, 2, 1),
    (6, 'Tower Archer', 'tower_archer', 1, 3, 10, 'northern', 1, 2, 1, 2, 1, NULL, 1, 1),
    (7, 'Forest Scout', 'forest_scout', 0, 5, 25, 'scoiatael', 1, 2, 3, 3, 2, 2, 2, 1),
    (8, 'Stone Smith', 'stone_smith', 0, 7, 30, 'scoiatael', 1, 3, 4, 3, 2, NULL, 3, 2),
    (9, 'Isle Raider', 'isle_raider', 1, 9, 0, 'skellige', 2, 1, 2, 2, 3, 1, 1, 2),
    (10, 'Storm Caller', 'storm_caller', 0, 2, 35, 'skellige', 1, 3, 1, 3, 3, NULL, 2, 1),
    (11, 'Wandering Bard', 'wandering_bard', 0, 1, 5, 'neutral', 3, 2, 3, 1, 1, 2, 3, 1),
    (12, 'Old Ferryman', 'old_ferryman', 0, 0, 0, 'neutral', 3, 3, 1, 2, 2, NULL, 1, 1);
